package i7;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The first apps list could not be fetched: its section stays hidden. */
public final class AppDataErrorListener implements Response.ErrorListener {
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("AppData", "first apps list not fetched", error);
    }
}
