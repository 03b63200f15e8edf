/*
 * Calls finish on MainActivity when the exit panel's Exit is tapped, where Cancel only hides the
 * panel.
 */
package g8;

import android.view.View;

import photo.editor.cyborgcamera.activities.MainActivity;

/** The exit panel's "Exit": leaves the app. */
public final class ExitListener implements View.OnClickListener {
    public final MainActivity activity;

    public ExitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
