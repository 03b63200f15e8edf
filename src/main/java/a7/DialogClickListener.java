package a7;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's "I'm Sure": each screen passes its own case number, and each case leaves
 * that screen without saving.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int variant;

    public DialogClickListener(Activity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
