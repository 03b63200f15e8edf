/*
 * Runs when the reset dialog's positive button is pressed, choosing its action by the case number
 * the screen passed in. Only case 1 acts, on the blur screen given to the constructor.
 */
package listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;

import photo.editor.cyborgcamera.imageblur.BlurActivity;

/**
 * A reset dialog's "Do It": case 1, the blur screen, clears every stroke and goes back to zoom.
 */
public final class ResetClickListener implements DialogInterface.OnClickListener {
    public final int variant;
    public final BlurActivity activity;
    public final AlertDialog.Builder builder;

    public ResetClickListener(int variant, BlurActivity activity, AlertDialog.Builder builder) {
        this.variant = variant;
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every case but 1 does nothing. The button index which is never read, so the action is
        // the same for any button wired to this listener.
        switch (variant) {
            case 1:
                activity.setupBrushTools();
                activity.highlightTool(activity.zoomImage, activity.zoomText);
                // This runs after the two calls on the activity, so the flag holds its new value
                // once they have returned.
                activity.eraseMode = true;
                break;
            default:
                break;
        }
    }
}
