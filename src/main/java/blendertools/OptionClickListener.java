package blendertools;

import android.view.View;

/** Case 0: the blender's option panel takes taps, so that they don't reach the layers under it. */
public class OptionClickListener implements View.OnClickListener {
    public final int variant;

    public OptionClickListener(int variant) {
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
    }
}
