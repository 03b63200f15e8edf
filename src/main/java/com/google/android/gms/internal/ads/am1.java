package com.google.android.gms.internal.ads;

import android.Manifest;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The app's permission checks; each answers PackageManager.PERMISSION_GRANTED or _DENIED.
 */
public final class am1 {
    private am1() {}

    public static int b(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int u(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int w(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    public static int x(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
    }

    public static int y(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
    }
}
