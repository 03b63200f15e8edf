/*
 * Applies a square fit bar's value, using the case number fixed at construction. Case 0 sets the
 * main image's padding; any other case blurs the source photo again into the background.
 */
package squarepic;

import android.graphics.Color;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import photo.editor.cyborgcamera.SquareShapeImageEditing.SqurepicActivity;

/**
 * The square fit's bars: 0 the border width around the photo, 1 the background's blur.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final SqurepicActivity activity;
    public final int variant;

    public SeekBarListener(SqurepicActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (variant == 0) {
            // Progress is used directly as pixels on all four sides, so 20 leaves a 20 px border
            // of background around the photo.
            activity.mainImageView.setPadding(progress, progress, progress, progress);
        } else {
            // the blur takes radii in (0, 25]
            Glide.with(activity).load(activity.blurBitmap(activity.sourceBitmap, Math.max(1, Math.min(25, progress))))
                    .transition(DrawableTransitionOptions.withCrossFade()).into(activity.bgImageView);
            // The transparent filter removes any tint left by a colour background.
            activity.bgImageView.setColorFilter(Color.TRANSPARENT);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
