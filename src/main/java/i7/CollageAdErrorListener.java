package i7;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The trending apps list could not be fetched: its section stays hidden. */
public final class CollageAdErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("CollageAd", "trending apps list not fetched", error);
    }
}
