package g8;

import android.view.View;

import photo.editor.cyborgcamera.activities.MainActivity;

/** The exit panel's "Rate us": opens the app's store page. */
public final class RateListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openPlayStore();
    }
}
