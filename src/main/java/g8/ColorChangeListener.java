package g8;

import photo.editor.cyborgcamera.activities.FaceActivity;
import uz.shift.colorpicker.OnColorChangedListener;
import w0.OnProgressListener;

/**
 * The face screen's download progress and colour pickers: 0 shows a pack download's percentage,
 * 1 and 2 (the two sticker pickers) tint the selected sticker, 3 is the frame picker, which has
 * nothing to tint.
 */
public final class ColorChangeListener implements OnProgressListener, OnColorChangedListener {
    public final FaceActivity activity;
    public final int type;

    public ColorChangeListener(FaceActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes) {
        if (totalBytes > 0) {
            activity.progressTextView.setText((currentBytes * 100 / totalBytes) + "%");
        }
    }

    @Override
    public void onColorChanged(int color) {
        switch (type) {
            case 1:
            case 2:
                activity.applyStickerColorFilter(color);
                return;
            default:
        }
    }
}
