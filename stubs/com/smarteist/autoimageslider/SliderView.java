/*
 * Stand-in for the AutoImageSlider library's SliderView, which no registry serves: a frame holding
 * the app's PagerView, with the one call the app makes on it.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.widget.FrameLayout;

import app.pager.DataSetListener;
import app.pager.PagerView;

public class SliderView extends FrameLayout implements DataSetListener {
    public final PagerView pager;

    public SliderView(Context context) {
        super(context);
        pager = new PagerView(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The adapter's data changed: the pager re-reads it. */
    public void b() {
        pager.dataSetChanged();
    }
}
