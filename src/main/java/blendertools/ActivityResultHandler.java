package blendertools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import adapters.BackgroundAdapter;
import com.bumptech.glide.Glide;
import l8.AppState;
import photo.editor.cyborgcamera.Blender.BlenderActivity;

/**
 * The crop screen's result, in {@link AppState#sharedBitmap}: 0 becomes a new layer, 1 the
 * background, with the picture area fitted to its shape until a listed background is picked.
 */
public class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final BlenderActivity activity;
    public final int variant;

    public ActivityResultHandler(BlenderActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Bitmap cropped = AppState.sharedBitmap;
        AppState.sharedBitmap = null;
        if (result.getResultCode() != Activity.RESULT_OK || cropped == null) {
            return;
        }
        switch (variant) {
            case 0:
                activity.addImageSticker(cropped);
                break;
            case 1:
                setBackground(cropped);
                break;
            default:
                break;
        }
    }

    private void setBackground(Bitmap picture) {
        BlenderActivity a = activity;
        float scale = Math.min(a.saveLayout.getWidth() / (float) picture.getWidth(), a.saveLayout.getHeight() / (float) picture.getHeight());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(picture.getWidth() * scale), Math.round(picture.getHeight() * scale), Gravity.CENTER);
        a.mainLayout.setLayoutParams(params);
        a.stickerLayout.setLayoutParams(params);
        a.layoutReset = true;
        Glide.with(a).load(picture).into(a.backgroundImageView);
        // No listed background is shown now, so each of them can be picked again.
        a.currentIndex = -1;
        BackgroundAdapter.selectedPosition = -1;
        a.backgroundAdapter.notifyDataSetChanged();
    }
}
