package g8;

import android.view.View;

import photo.editor.cyborgcamera.activities.MainActivity;

/** The exit panel's "Cancel": hides the panel and stays. */
public final class DialogCancelListener implements View.OnClickListener {
    public final MainActivity activity;

    public DialogCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.editLayout.setVisibility(View.GONE);
    }
}
