/*
 * Replaces the first apps list with the response's entries, then tells the loader that loading
 * ended.
 */
package i7;

import com.android.volley.Response;

import org.json.JSONObject;

/** Stores the first apps list of the response's "apps". */
public final class AppDataResponseListener implements Response.Listener<JSONObject> {
    public final ApiLoader loader;

    public AppDataResponseListener(ApiLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Without "apps" the list becomes empty, not null.
        AppConfig.firstApps = AppConfig.items(response.optJSONArray("apps"));
        loader.loaded();
    }
}
