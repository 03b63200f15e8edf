package androidx.constraintlayout.core.state;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The app's own int-switch listener (not ConstraintLayout's). Case 6: the home screen's settings
 * file (MainApi.json) could not be fetched; the defaults in AppConfig stay.
 */
public final class b implements Response.ErrorListener {
    public final int variant;

    public b(int variant) {
        this.variant = variant;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        switch (variant) {
            case 6:
                Log.w("MainApi", "settings not fetched", error);
                break;
        }
    }
}
