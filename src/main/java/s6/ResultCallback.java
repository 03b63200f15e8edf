/*
 * Handles a finished activity result for the screen passed in, branching on its case number. Each
 * branch casts that screen to the type it expects, so the number must match the screen. Case 2
 * decodes the picked image into AppState.sharedBitmap and then starts the crop screen through the
 * square fit's own launcher. Case 4 passes the camera's saved file on by its path.
 */
package s6;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import g8.ImageResultCallback;
import l8.AppState;
import photo.editor.cyborgcamera.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;
import photo.editor.cyborgcamera.activities.MainActivity;

/**
 * A screen's answer to a picked image; each screen passes its own case number.
 * 2: the square fit's own background was picked: it goes to the crop screen.
 * 4: the camera's photo, written into MainActivity.currentPhotoPath, for the chosen feature.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final Activity activity;
    public final int variant;

    public ResultCallback(Activity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (variant) {
            case 2:
                // A cancelled pick, or a result without a Uri, returns here and leaves the shared
                // bitmap untouched.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
                    return;
                }
                try (InputStream in = activity.getContentResolver().openInputStream(result.getData().getData())) {
                    AppState.sharedBitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A read error counts as an image that can't be decoded, so the null check
                    // below shows one message for both.
                    AppState.sharedBitmap = null;
                }
                if (AppState.sharedBitmap == null) {
                    Toast.makeText(activity, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((SqurepicActivity) activity).resultLauncher.launch(new Intent(activity, CropImageActivitySqurePic.class));
                break;
            case 4:
                MainActivity main = (MainActivity) activity;
                String path = main.getCurrentPhotoPath();
                // A cancelled capture, or a path MainActivity hasn't set, is dropped without a
                // message.
                if (result.getResultCode() == Activity.RESULT_OK && path != null) {
                    // Both the file Uri and the raw path are passed on.
                    ImageResultCallback.handOver(main, Uri.fromFile(new File(path)), path);
                }
                break;
            default:
                break;
        }
    }
}
