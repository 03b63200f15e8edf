package t6;

import android.content.DialogInterface;

/**
 * The exit dialog's "Cancel": each screen passes its own case number, and each case closes the
 * dialog and stays on the screen.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int variant;

    public DialogClickListener(int variant) {
        this.variant = variant;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
