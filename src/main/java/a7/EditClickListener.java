package a7;

import android.view.View;

/**
 * Click sink of a panel: case 1 (the home screen's exit panel) keeps taps on the panel from
 * reaching the screen below.
 */
public final class EditClickListener implements View.OnClickListener {
    public final int variant;

    public EditClickListener(int variant) {
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
    }
}
