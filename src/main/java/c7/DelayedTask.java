package c7;

import android.view.View;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The collage's posted work: 0 loads the photos into the layout, 1 hides the loader.
 */
public class DelayedTask implements Runnable {
    public final CollageMakerActivity activity;
    public final int variant;

    public DelayedTask(CollageMakerActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void run() {
        if (variant == 0) {
            CollageMakerActivity.Companion.loadThumbnails(activity);
        } else {
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
