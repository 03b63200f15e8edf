package dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A dialog's "Cancel" (case 1: the blur screen's reset dialog): closes the dialog.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final AlertDialog.Builder builder;
    public final int variant;

    public DismissClickListener(AlertDialog.Builder builder, int variant) {
        this.builder = builder;
        this.variant = variant;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
