package utils;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's own view helpers.
 */
public final class ViewUtils {
    private ViewUtils() {}

    /** Paints the text in the colour resource colorRes. */
    public static void setTextColor(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
