/*
 * Maps each home-screen control, by variant, to one action. The actions are dismissing the
 * permission dialog, requesting media and camera permissions, opening the store or the app's
 * settings page, or storing a feature id and calling checkPermissionsAndOpen. After a photo is
 * picked, ImageResultCallback.handOver reads AppState.screen back and asks screenClass which
 * activity to start.
 */
package g8;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import l8.AppState;

import photo.editor.cyborgcamera.Blender.BlenderActivity;
import photo.editor.cyborgcamera.MagicEraser.EraserActivity;
import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.cyborgcamera.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.cyborgcamera.activities.FaceActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import photo.editor.cyborgcamera.imageblur.BlurActivity;
import photo.editor.cyborgcamera.activities.MainActivity;

/**
 * The home screen's clicks, one case a control. The feature buttons put their screen's id in
 * AppState.screen and ask for the permissions; 5 (WA status), 6 (collage) and 11 (My
 * Collection) are ids that MainActivity itself handles.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Feature ids kept in AppState.screen; 5, 6 and 11 fall between them and have no class in
     * screenClass.
     */
    public static final int PHOTO_EDITOR = 1;
    public static final int SQUARE_FIT = 2;
    public static final int SCRAPBOOK = 3;
    public static final int PHOTO_FRAME = 4;
    public static final int BLUR = 7;
    public static final int BLENDER = 8;
    public static final int ERASER = 9;

    public final MainActivity activity;
    public final int variant;

    public MainClickListener(MainActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    /** The screen that a feature id opens with the picked photo (null: not in this build). */
    public static Class<?> screenClass(int screen) {
        switch (screen) {
            case PHOTO_EDITOR:
                return ProPhotoEditing.class;
            case SCRAPBOOK:
                return ScrapbookActivity.class;
            case PHOTO_FRAME:
                return FaceActivity.class;
            case SQUARE_FIT:
                return SqurepicActivity.class;
            case BLUR:
                return BlurActivity.class;
            case BLENDER:
                return BlenderActivity.class;
            case ERASER:
                return EraserActivity.class;
            default:
                return null;
        }
    }

    /**
     * The id must be stored before checkPermissionsAndOpen, because the picked photo is later
     * routed by AppState.screen.
     */
    private void open(int screen) {
        AppState.screen = screen;
        activity.checkPermissionsAndOpen();
    }

    @Override
    public void onClick(View view) {
        MainActivity act = activity;
        switch (variant) {
            case 0:
                act.permissionDialog.dismiss();
                break;
            case 1:
                act.permissionDialog.dismiss();
                // From Android 13 (TIRAMISU), media access is split into READ_MEDIA_IMAGES and
                // READ_MEDIA_VIDEO, so those are requested there. Older versions request external
                // storage read and write instead. CAMERA is requested on both.
                String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}
                        : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // 258 is the request code that comes back with the user's answer in the activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(act, permissions, 258);
                break;
            case 3:
                open(PHOTO_EDITOR);
                break;
            case 4:
                open(SQUARE_FIT);
                break;
            case 5:
                open(SCRAPBOOK);
                break;
            case 6:
                // Variant 6 stores id 5 and variant 7 stores id 11; screenClass has no class for
                // either.
                open(5);
                break;
            case 7:
                open(11);
                break;
            case 10:
                // Ratestatus is saved as "yes" before the store opens, which variant 11 does not
                // do; apply writes the preference asynchronously.
                act.prefsHolder.preferences.edit().putString("Ratestatus", "yes").apply();
                act.openPlayStore();
                break;
            case 11:
                act.openPlayStore();
                break;
            case 12:
                open(BLUR);
                break;
            case 13:
                open(BLENDER);
                break;
            case 14:
                open(ERASER);
                break;
            case 15:
                open(PHOTO_FRAME);
                break;
            case 16:
                // Billing stand-in: no store is reached, the purchase answers unpaid.
                Toast.makeText(act, "Purchase not completed: the app stays unpaid", Toast.LENGTH_LONG).show();
                break;
            case 17:
                // Uri.fromParts builds the "package" Uri that ACTION_APPLICATION_DETAILS_SETTINGS
                // needs to open this app's own details page.
                act.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", act.getPackageName(), null)));
                break;
            case 18:
                // Variant 18 stores id 6, the collage id, which screenClass also leaves unmapped.
                open(6);
                break;
            default:
                // 2: the launch cover takes taps; 8, 9: "see more" of the promotional lists,
                // whose sections stay hidden (their endpoints are not decoded).
                break;
        }
    }
}
