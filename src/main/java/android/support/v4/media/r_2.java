package android.support.v4.media;

import android.content.Context;

/**
 * The app's own helper: 9 holds the app's preferences (the catalogues' versions) in e.
 */
public final class r_2 {
    public final Object e;

    public r_2(Context context, int kind) {
        e = kind == 9 ? context.getSharedPreferences("mypref", Context.MODE_PRIVATE) : null;
    }
}
