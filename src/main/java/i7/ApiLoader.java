package i7;

import android.content.Context;

import l7.MainCallbacks;

import utils.AppUtils;

/**
 * The home screen's loader: the server that MainApi.json comes from (the setting that
 * AppUtils.apiBaseUrl() reads) and the screen that the response listeners report to.
 */
public final class ApiLoader {
    public final Context context;
    public final String baseUrl;
    public MainCallbacks callback;

    public ApiLoader(Context context) {
        this.context = context;
        this.baseUrl = AppUtils.apiBaseUrl();
    }

    /** A response was stored: tells the screen that loading ended. */
    void loaded() {
        if (callback != null) callback.onLoadingChanged(false);
    }
}
