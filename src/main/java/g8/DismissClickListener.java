package g8;

import android.app.Dialog;
import android.view.View;

/** Case 0: a tap beside the photo chooser closes it. */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int variant;

    public DismissClickListener(Dialog dialog, int variant) {
        this.dialog = dialog;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
