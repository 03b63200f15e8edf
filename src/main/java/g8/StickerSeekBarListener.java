/*
 * Sends a user's drag on either sticker slider to the face screen's selected view, but only when
 * that view is a sticker.
 */
package g8;

import android.widget.SeekBar;

import photo.editor.cyborgcamera.activities.FaceActivity;
import w6.StickerView;

/**
 * The face screen's sticker sliders, moved by the user: 0 the hue, 1 the opacity of the selected
 * sticker.
 */
public final class StickerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final FaceActivity activity;
    public final int type;

    public StickerSeekBarListener(FaceActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // instanceof is false for a null selection, so with nothing or a non-sticker selected the
        // slider changes nothing.
        if (!fromUser || !(activity.selectedView instanceof StickerView)) {
            return;
        }
        // Any type other than 0 is treated as opacity.
        if (type == 0) {
            ((StickerView) activity.selectedView).setHueProg(progress);
        } else {
            ((StickerView) activity.selectedView).setAlphaProg(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
