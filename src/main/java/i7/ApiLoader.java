package i7;

import android.content.Context;

import com.bumptech.glide.c_2;

import l7.MainCallbacks;

/**
 * The home screen's loader: the server that MainApi.json comes from (the setting that c_2.i()
 * reads) and the screen that the response listeners report to.
 */
public final class ApiLoader {
    public final Context context;
    public final String baseUrl;
    public MainCallbacks callback;

    public ApiLoader(Context context) {
        this.context = context;
        this.baseUrl = c_2.i();
    }

    /** A response was stored: tells the screen that loading ended. */
    void loaded() {
        if (callback != null) callback.onLoadingChanged(false);
    }
}
