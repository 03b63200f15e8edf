/*
 * Handles the two buttons of the photo chooser dialog, and each click first dismisses the dialog.
 * Variant 0 has MainActivity create an image file and wraps it in a FileProvider content Uri. It
 * then launches the camera through activity.cameraLauncher so the capture is written into that
 * file. Any other variant launches the gallery picker through activity.photoLauncher.
 */
package g8;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.IOException;

import photo.editor.cyborgcamera.activities.MainActivity;

/** The photo chooser's buttons: 0 takes a photo with the camera, 1 picks one from the gallery. */
public final class CancelClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int variant;

    public CancelClickListener(MainActivity activity, Dialog dialog, int variant) {
        this.activity = activity;
        this.dialog = dialog;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (variant == 0) {
            try {
                // The authority must match a provider declared as the package name plus
                // ".fileprovider". The camera app then receives a content Uri instead of a raw
                // file path, and the write-permission flag lets it write the capture there.
                Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                        activity.createImageFile());
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, output)
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.cameraLauncher.launch(capture);
            } catch (IOException e) {
                Toast.makeText(activity, "The photo's file could not be made", Toast.LENGTH_LONG).show();
            }
        } else {
            activity.photoLauncher.launch(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"));
        }
    }
}
