/*
 * Layout parameters for pager children: the default form fills the parent both ways, and the XML
 * form reads gravity from attribute index 0 of the pager's attribute array, falling back to
 * Gravity.TOP.
 */
package app.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

public final class PagerLayoutParams extends ViewGroup.LayoutParams {
    
    public int gravity;

    public boolean isDecor;

    public boolean needsMeasure;

    public int position;

    public int childIndex;

    public float weight = 0.f;

    public PagerLayoutParams() {
        super(MATCH_PARENT, MATCH_PARENT);
    }

    public PagerLayoutParams(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, PagerView.layoutAttrs);

        gravity = a.getInteger(0, Gravity.TOP);

        a.recycle();
    }
}
