package p3;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The app's own result callback, switched on the screen's case: 27, the system picker's photo for
 * the collage, handled as the collage's request 2222.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final Activity activity;
    public final int variant;

    public ActivityResultHandler(Activity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (variant) {
            case 27:
                if (result.getResultCode() == Activity.RESULT_OK) {
                    ((CollageMakerActivity) activity).onActivityResult(2222, result.getResultCode(), result.getData());
                }
                break;
        }
    }
}
