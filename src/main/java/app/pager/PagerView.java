package app.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The slider's pager: androidx's ViewPager with the interpolator, layout attributes and data-change
 * call that the pager classes use.
 */
public class PagerView extends ViewPager {
    public static Interpolator interpolator = new DecelerateQuintInterpolator();
    public static int[] layoutAttrs = {android.R.attr.layout_gravity};

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Re-reads the adapter, re-creating its pages and keeping the current one where it still exists. */
    public void dataSetChanged() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int current = getCurrentItem();
        setAdapter(adapter);
        setCurrentItem(Math.min(current, Math.max(0, adapter.getCount() - 1)), false);
    }
}
