package android.support.v4.media;

import android.content.Context;

/**
 * The app's preferences holder: {@code e} is the SharedPreferences that case 9 (the home screen)
 * keeps its "Ratestatus" in.
 */
public final class r_2 {
    public final Object e;

    public r_2(Context context, int variant) {
        e = context.getSharedPreferences("app_prefs_" + variant, Context.MODE_PRIVATE);
    }
}
