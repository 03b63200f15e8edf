/*
 * Wraps ContextCompat.checkSelfPermission, with one method per permission the screens check. Each
 * method only reports the current grant state, and callers compare it with
 * PackageManager.PERMISSION_GRANTED. None of these methods asks the user for a permission.
 */
package utils;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's permission checks; each answers PackageManager.PERMISSION_GRANTED or _DENIED.
 */
public final class PermissionUtils {
    /**
     * The private constructor leaves the static checks as the only way to use this class.
     */
    private PermissionUtils() {}

    public static int checkReadStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int checkWriteStorage(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int checkCamera(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    public static int checkReadMediaVideo(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
    }

    public static int checkReadMediaImages(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
    }
}
