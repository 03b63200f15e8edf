package i7;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The new apps list could not be fetched: its section stays hidden. */
public final class PhotoAdErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("PhotoAd", "new apps list not fetched", error);
    }
}
