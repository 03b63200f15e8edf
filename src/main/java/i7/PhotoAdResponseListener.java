/*
 * Replaces the new apps list with the response's entries, then tells the loader that loading
 * ended.
 */
package i7;

import com.android.volley.Response;

import org.json.JSONObject;

/** Stores the new apps list of the response's "apps". */
public final class PhotoAdResponseListener implements Response.Listener<JSONObject> {
    public final ApiLoader loader;

    public PhotoAdResponseListener(ApiLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Without "apps" the list becomes empty, not null.
        AppConfig.newApps = AppConfig.items(response.optJSONArray("apps"));
        loader.loaded();
    }
}
