package com.google.android.material.datepicker;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The app's own view helpers.
 */
public final class c_2 {
    private c_2() {}

    /** Paints the text in the colour resource colorRes. */
    public static void k(Context context, int colorRes, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
