/*
 * Takes the gallery's answer and decodes the chosen photo. It hands the photo to the crop screen
 * through the static AppState.sharedBitmap, which ActivityResultHandler reads and clears when a
 * crop returns. The variant picks whether cropLauncher or shareLauncher opens the crop screen.
 */
package blendertools;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.io.IOException;
import java.io.InputStream;

import l8.AppState;
import photo.editor.cyborgcamera.Blender.BlenderActivity;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;
import y2.BitmapUtils;

/**
 * A photo picked from the gallery, handed to the crop screen: 0 for a new layer (cropLauncher),
 * 1 for the background (shareLauncher). Photos wider than the screen are scaled to its width.
 */
public class ResultCallback implements ActivityResultCallback<ActivityResult> {
    public final BlenderActivity activity;
    public final int variant;

    public ResultCallback(BlenderActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        // A cancelled pick, or an answer with no intent or no uri, is ignored without a message.
        if (result.getResultCode() != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // Null when the stream cannot be opened or read, or does not hold a decodable image, which
        // leads to the toast.
        Bitmap picked = decode(data.getData());
        if (picked == null) {
            Toast.makeText(activity, "Can Not Handle The Image Please Try Another One !!", Toast.LENGTH_LONG).show();
            return;
        }
        int width = activity.screenWidth;
        if (picked.getWidth() > width) {
            // Keeps the aspect ratio with integer maths: a 4000x3000 photo on a 1080-wide screen
            // becomes 1080x810 (3000*1080/4000). Photos no wider than the screen pass at full
            // size.
            picked = BitmapUtils.resize(picked, width, picked.getHeight() * width / picked.getWidth());
        }
        // Set before the launch, so the crop screen can find the picture when it starts.
        AppState.sharedBitmap = picked;
        Intent crop = new Intent(activity, CropImageActivitySqurePic.class);
        switch (variant) {
            case 0:
                activity.cropLauncher.launch(crop);
                break;
            case 1:
                activity.shareLauncher.launch(crop);
                break;
            default:
                break;
        }
    }

    private Bitmap decode(Uri uri) {
        // try-with-resources closes the stream, and a failed open or a denied permission yields
        // null instead of an exception.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
