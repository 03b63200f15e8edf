/*
 * Takes picker results on the home screen and routes them. Variant 0 turns the single returned Uri
 * into a file path and decodes it. It then passes the bitmap and Uri through AppState to the
 * screen chosen by AppState.screen. Any other variant collects every returned Uri as a path and
 * opens the collage maker with them. Paths come from MainActivity's MediaStore lookup first, then
 * from AppUtils.pathFromUri.
 */
package g8;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import i7.AppConfig;

import l8.AppState;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.activities.MainActivity;

import utils.AppUtils;

/**
 * The home screen's picker results: 0 the gallery's photo for the chosen feature, 1 the system
 * picker's photos (Android 13 and later) for the collage.
 */
public final class ImageResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;
    public final int variant;

    public ImageResultCallback(MainActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    /** Hands the photo to the chosen screen (its bitmap, and its Uri for the eraser) and opens it. */
    public static void handOver(MainActivity act, Uri uri, String path) {
        Bitmap photo = null;
        // A null path makes FileInputStream throw inside the try, and the catch takes it. It
        // therefore ends in the same toast as an unreadable file.
        try (InputStream in = new FileInputStream(path)) {
            photo = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // no file: the toast below
        }
        if (photo == null) {
            Toast.makeText(act, "This photo can't be opened", Toast.LENGTH_LONG).show();
            return;
        }
        AppState.sharedBitmap = photo;
        AppState.defaultImage = uri;
        // screenClass returns null for ids such as 5, 6 and 11, so nothing is started for them
        // here.
        Class<?> screen = MainClickListener.screenClass(AppState.screen);
        if (screen != null) act.startFeature(screen);
    }

    static String pathOf(MainActivity act, Uri uri) {
        try {
            String path = act.getRealPathFromUri(uri);
            if (path != null) return path;
        } catch (Exception e) {
            // no MediaStore path: AppUtils.pathFromUri reads the Uri itself
        }
        return AppUtils.pathFromUri(act, uri);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled picker or an empty result leaves all state untouched.
        if (result.getResultCode() != Activity.RESULT_OK || data == null) return;
        if (variant == 0) {
            if (data.getData() != null) handOver(activity, data.getData(), pathOf(activity, data.getData()));
            return;
        }
        AppConfig.isPickerOpen = false;
        ArrayList<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            paths.add(pathOf(activity, clip.getItemAt(i).getUri()));
        }
        // A single pick can come back only through getData, with no ClipData. It is added only in
        // that case, so a result carrying ClipData is not counted twice.
        if (clip == null && data.getData() != null) paths.add(pathOf(activity, data.getData()));
        CollageMakerActivity.Companion.setSelectedImagePaths(paths);
        // Three photos or fewer choose layout 0; four, for example, give layout 1.
        CollageMakerActivity.Companion.setLayoutType(paths.size() <= 3 ? 0 : 1);
        CollageMakerActivity.Companion.setPhotoCount(paths.size());
        activity.startFeature(CollageMakerActivity.class);
    }
}
