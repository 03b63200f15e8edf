package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own helper: 9 holds the app's preferences (the catalogues' versions).
 */
public final class PreferencesHolder {
    public final SharedPreferences preferences;

    public PreferencesHolder(Context context, int kind) {
        preferences = kind == 9 ? context.getSharedPreferences("mypref", Context.MODE_PRIVATE) : null;
    }
}
