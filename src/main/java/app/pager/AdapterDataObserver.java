/*
 * Forwards both change and invalidation notifications from an adapter's data set to the same
 * dataSetChanged call on the pager it holds.
 */
package app.pager;

import android.database.DataSetObserver;

public final class AdapterDataObserver extends DataSetObserver {
    
    public final PagerView pager;

    public AdapterDataObserver(PagerView pager) {
        super();

        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        this.pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
