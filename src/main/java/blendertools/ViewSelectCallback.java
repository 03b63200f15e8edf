package blendertools;

import android.view.View;

/** Told which layer view a touch has selected. */
public interface ViewSelectCallback {
    void callback(View view);
}
