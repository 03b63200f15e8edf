/*
 * Routes a slider's progress to the photo editor by the type the listener was built with.
 * Adjustment and filter sliders store a value on the activity and then call applyEffects, while
 * the sticker and text sliders write straight to the selected view.
 */
package g8;

import android.widget.SeekBar;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import w6.StickerView;
import x6.TextStickerView;

/**
 * The photo editor's sliders, moved by the user: 0 the adjustment slider, 1 the sticker's hue,
 * 2 the sticker's opacity, 3 the filter's strength, 4 the text's or its background's opacity.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ProPhotoEditing activity;
    public final int type;

    public SeekBarListener(ProPhotoEditing activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code arrives with fromUser false and is ignored, so restoring a
        // slider's position neither rewrites a stored value nor re-renders.
        if (!fromUser) {
            return;
        }
        ProPhotoEditing a = activity;
        switch (type) {
            case 0:
                // activeAdjustment picks which stored value the shared slider writes; any number
                // outside 1 to 7 returns before updateAdjustValue and applyEffects, so nothing is
                // redrawn.
                switch (a.activeAdjustment) {
                    case 1: a.exposureValue = progress; break;
                    case 2: a.contrastValue = progress; break;
                    case 3: a.sharpnessValue = progress; break;
                    case 4: a.highlightValue = progress; break;
                    case 5: a.shadowValue = progress; break;
                    case 6: a.temperatureValue = progress; break;
                    case 7: a.vignetteValue = progress; break;
                    default: return;
                }
                // Only reached for 1 to 7, once the matching field already holds progress.
                a.updateAdjustValue(progress);
                a.applyEffects();
                return;
            case 1:
                // The instanceof test is also false when stickerView is null, so with no sticker
                // the slider changes nothing.
                if (a.stickerView instanceof StickerView) {
                    ((StickerView) a.stickerView).setHueProg(progress);
                }
                return;
            case 2:
                if (a.stickerView instanceof StickerView) {
                    ((StickerView) a.stickerView).setAlphaProg(progress);
                }
                return;
            case 3:
                // Progress is scaled by a tenth: 7 gives 0.7 and 10 gives 1.0.
                a.filterStrength = progress / 10.0f;
                a.applyEffects();
                return;
            case 4:
                if (a.textView instanceof TextStickerView) {
                    // textColorMode chooses whether the slider fades the text itself or the box
                    // behind it.
                    if (a.textColorMode) {
                        ((TextStickerView) a.textView).setTextAlpha(progress);
                    } else {
                        ((TextStickerView) a.textView).setBgAlpha(progress);
                    }
                }
                return;
            default:
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
