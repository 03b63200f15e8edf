/*
 * Callback that adjusts one page view given its float position value.
 */
package app.pager;

import android.view.View;

public interface PageTransformer {
    void transformPage(View page, float position);
}
