/*
 * Scroller that uses the pager's shared interpolator and replaces any requested scroll duration
 * with a fixed one: 250 ms, unless the constructor supplies another.
 */
package app.pager;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller
        extends Scroller {
    public final int duration;

    public FixedDurationScroller(Context context) {
        super(context, PagerView.interpolator);
        this.duration = 250;
    }

    public FixedDurationScroller(Context context, int duration) {
        super(context, PagerView.interpolator);
        this.duration = duration;
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
