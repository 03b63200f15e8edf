package g8;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import l8.AppState;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import uz.shift.colorpicker.OnColorChangedListener;
import w0.OnProgressListener;

/**
 * The photo editor's progress, crop and colour callbacks: 0 a sticker pack's download progress,
 * 1 the crop screen's result, 2 and 3 the sticker colour pickers, 4 the text colour picker.
 */
public final class ProActionListener implements OnProgressListener, ActivityResultCallback<ActivityResult>,
        OnColorChangedListener {
    public final ProPhotoEditing activity;
    public final int type;

    public ProActionListener(ProPhotoEditing activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
        if (totalBytes > 0) {
            activity.binding.stickerProgressText.setText(currentBytes * 100 / totalBytes + "%");
        }
    }

    /** The cropped photo comes back in AppState.sharedBitmap and replaces the one in work. */
    @Override
    public void onActivityResult(ActivityResult result) {
        AppState.cropRequested = false;
        if (result.getResultCode() == Activity.RESULT_OK && AppState.sharedBitmap != null) {
            activity.loadSourceBitmap();
            activity.applyEffects();
        }
        AppState.sharedBitmap = null;
    }

    @Override
    public void onColorChanged(int color) {
        if (type == 4) {
            activity.setTextColorValue(color);
        } else {
            activity.setStickerColor(color);
        }
    }
}
