/*
 * Feeds a scrapbook bar's value into the background or the selected sticker, chosen by the case
 * number fixed at construction. The sticker is read from activity.currentSticker on each change.
 * So the hue and opacity bars act on whichever sticker is selected at that moment.
 */
package scrapbook;

import android.view.View;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;
import w6.StickerView;

/**
 * The scrapbook's bars: 0 the background's blur, 1 the chosen sticker's hue, 2 its opacity.
 */
public final class ScrapbookSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ScrapbookActivity activity;
    public final int variant;

    public ScrapbookSeekBarListener(ScrapbookActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ScrapbookActivity a = activity;
        View sticker = a.currentSticker;
        switch (variant) {
            case 0:
                // Moving the blur bar switches the background to the blurred original (type 3).
                // This replaces any gradient, pattern or picked image.
                a.backgroundType = 3;
                a.backgroundImage.setColorFilter(0);
                // the blur takes radii from 1 to 25
                Glide.with(a).load(a.blurBitmap(a.sourceBitmap, Math.max(1, progress)))
                        .transition(DrawableTransitionOptions.withCrossFade()).into(a.backgroundImage);
                break;
            case 1:
                // Without a selected StickerView, the change is ignored.
                if (sticker instanceof StickerView) {
                    ((StickerView) sticker).setHueProg(progress);
                }
                break;
            case 2:
                if (sticker instanceof StickerView) {
                    ((StickerView) sticker).setAlphaProg(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
