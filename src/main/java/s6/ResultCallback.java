package s6;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.File;

import g8.ImageResultCallback;
import photo.editor.cyborgcamera.activities.MainActivity;

/** Case 4: the camera's photo, written into MainActivity.currentPhotoPath, for the chosen feature. */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;
    public final int variant;

    public ResultCallback(MainActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (variant) {
            case 4:
                String path = activity.getCurrentPhotoPath();
                if (result.getResultCode() == Activity.RESULT_OK && path != null) {
                    ImageResultCallback.handOver(activity, Uri.fromFile(new File(path)), path);
                }
                break;
        }
    }
}
