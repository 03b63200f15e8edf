/*
 * Receives a gallery pick for the scrapbook, branching on the case number fixed at construction.
 * Case 0 hands the result to the screen's own onActivityResult under request code 111. Case 1
 * decodes the picked image into AppState.sharedBitmap and starts the crop screen.
 * ScrapbookResultListener later reads the crop's result from that same slot.
 */
package scrapbook;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import l8.AppState;

import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;

import utils.AppUtils;

/**
 * A photo picked from the gallery goes to the crop screen: 0 for a new sticker, 1 for the
 * background.
 */
public final class ScrapbookResultHandler implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;
    public final int variant;

    public ScrapbookResultHandler(ScrapbookActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ScrapbookActivity a = activity;
        switch (variant) {
            case 0:
                // the screen's own pick-then-crop path
                a.onActivityResult(111, result.getResultCode(), result.getData());
                break;
            case 1:
                Intent data = result.getData();
                // A cancelled pick, or one without a Uri, returns before any decoding and leaves
                // the shared slot as it was.
                if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
                    return;
                }
                try {
                    // The screen's width and height are passed to AppUtils.decodeUri. Any
                    // exception counts as a failed load and leads to the toast below.
                    AppState.sharedBitmap = AppUtils.decodeUri(a, data.getData(), a.screenWidth, a.screenHeight);
                } catch (Exception e) {
                    AppState.sharedBitmap = null;
                }
                if (AppState.sharedBitmap == null) {
                    Toast.makeText(a, "Can't Load This Image Sorry!!", Toast.LENGTH_SHORT).show();
                    return;
                }
                a.backgroundCropLauncher.launch(new Intent(a, CropImageActivitySqurePic.class));
                break;
        }
    }
}
