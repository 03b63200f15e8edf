package scrapbook;

import android.view.View;

import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * The scrapbook's delayed work: 0 redraws the background at the frame's new size and shows it
 * again; 1, once the frame is laid out, places the picked photo on it and hides the overlay.
 */
public final class ScrapbookDelayedTask implements Runnable {
    public final ScrapbookActivity activity;
    public final int variant;

    public ScrapbookDelayedTask(ScrapbookActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void run() {
        ScrapbookActivity a = activity;
        switch (variant) {
            case 0:
                if (a.backgroundType == 2) {
                    a.onPatternSelected(a.patternIndex);
                } else if (a.backgroundType == 1) {
                    a.updateGradient();
                }
                a.backgroundImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                a.addStickerFromBitmap(a.sourceBitmap);
                a.progressBarLayout.setVisibility(View.GONE);
                break;
        }
    }
}
