package tasks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.IOException;

import l8.AppState;

import photo.editor.cyborgcamera.activities.FaceActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import photo.editor.cyborgcamera.imageblur.BlurActivity;

/**
 * The app's own delayed tasks: each screen passes itself and a case number.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int variant;

    public DelayedTask(Object target, int variant) {
        this.target = target;
        this.variant = variant;
    }

    @Override
    public void run() {
        switch (variant) {
            case 25: { // the blur screen's share: saves the handed-over picture and offers it to other apps
                BlurActivity activity = (BlurActivity) target;
                activity.shareInProgress = false;
                try {
                    Uri uri = FileProvider.getUriForFile(activity, "photo.editor.cyborg.camera.fileprovider",
                            SaveTask.save(activity, AppState.sharedBitmap, "Blur_"));
                    Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.launchActivity(0, activity, Intent.createChooser(send, "Share Image"));
                } catch (IOException e) {
                    Toast.makeText(activity, "Can Not Share The Image !", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 22:
                // The photo editor's opening spinner ends, and taps on filters and effects count again.
                ((ProPhotoEditing) target).binding.progressBar.setVisibility(View.INVISIBLE);
                ((ProPhotoEditing) target).busy = false;
                break;
            case 19:
                // The face screen's opening overlay ends.
                ((FaceActivity) target).progressLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
