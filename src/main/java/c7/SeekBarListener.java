/*
 * Sends a collage bar's progress to the puzzle view. The edit mode is checked on every change, so
 * the second bar drives border width or corner radius depending on the mode at that moment.
 */
package c7;

import android.widget.SeekBar;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The collage's bars: 0 sets the padding of the cells, 1 the border width (border mode) or the
 * corner radius.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CollageMakerActivity activity;
    public final int variant;

    public SeekBarListener(CollageMakerActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (variant == 0) {
            // Padding makes the view lay the cells out again, and only photos that no longer cover
            // their cell are refitted.
            activity.puzzleView.setPiecePadding(progress);
        } else if (activity.getEditMode() == 1) {
            activity.puzzleView.setLineSize(progress);
        } else {
            activity.puzzleView.setPieceRadian(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
