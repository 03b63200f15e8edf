/*
 * Maps animation progress through (t−1)^5 + 1; for example, 0.5 gives 0.96875, easing out toward
 * 1.
 */
package app.pager;

import android.view.animation.Interpolator;

public final class DecelerateQuintInterpolator implements Interpolator {
    public DecelerateQuintInterpolator() {}

    @Override
    public final float getInterpolation(float input) {
        float t = input - 1.0F;
        return t * t * t * t * t + 1.0F;
    }
}
