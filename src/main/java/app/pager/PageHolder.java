/*
 * Base holder that keeps a single page's root view, fixed at construction.
 */
package app.pager;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class PageHolder {
    public final View itemView;

    public PageHolder(@NonNull final View itemView) {
        super();

        this.itemView = itemView;
    }
}
