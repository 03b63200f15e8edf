package a7;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Scrolls a list so that its target item comes into view at the list's start. The variant tells
 * which screen's list it serves.
 */
public final class PositionSmoothScroller extends LinearSmoothScroller {
    public final int variant;

    public PositionSmoothScroller(Context context, int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
