/*
 * Applies a bar's new value to the eraser's current EraserView, using the case number fixed at
 * construction. It then invalidates that view so the brush preview redraws.
 */
package q7;

import android.widget.SeekBar;

import photo.editor.cyborgcamera.MagicEraser.EraserActivity;

/**
 * The eraser's bars: 0 the offset (progress 0..300 is -150..150; the three offset bars show the
 * same value), 1 the brush radius, 2 the auto tool's colour threshold.
 */
public final class SeekChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EraserActivity activity;
    private final int variant;

    public SeekChangeListener(EraserActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (variant) {
            case 0:
                // Worked: progress 0 gives -150, 150 gives 0 and 300 gives 150.
                activity.eraserView.setOffset(progress - 150);
                // Setting all three offset bars keeps them equal. A bar that already has this
                // progress reports no new change, so the updates settle instead of repeating.
                activity.offsetSeekBar.setProgress(progress);
                activity.autoOffsetSeekBar.setProgress(progress);
                activity.lassoOffsetSeekBar.setProgress(progress);
                break;
            case 1:
                activity.eraserView.setRadius(progress);
                break;
            case 2:
                activity.eraserView.setThreshold(progress);
                break;
            default:
                break;
        }
        // Runs after every case, unknown ones included.
        activity.eraserView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
