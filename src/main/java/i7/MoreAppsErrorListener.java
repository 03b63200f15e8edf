package i7;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The more apps list could not be fetched: its section stays hidden. */
public final class MoreAppsErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("MoreApps", "more apps list not fetched", error);
    }
}
