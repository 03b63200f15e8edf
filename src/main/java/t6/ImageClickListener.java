package t6;

import android.view.View;

/**
 * A slider page's tap: the pages show pictures only, so the tap does nothing more.
 */
public final class ImageClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
