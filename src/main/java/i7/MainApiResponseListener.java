/*
 * Parses the settings text into AppConfig's static fields, then signals the loader; text that is
 * not a JSON object changes nothing and leaves loading unreported.
 */
package i7;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Fills AppConfig from MainApi.json; the next home screen reads it. */
public final class MainApiResponseListener implements Response.Listener<String> {
    public final ApiLoader loader;

    public MainApiResponseListener(ApiLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The three strings keep their current value when a key is absent, while the four
            // flags below become false.
            AppConfig.updateLevel = json.optString("updateLevel", AppConfig.updateLevel);
            AppConfig.requestKey = json.optString("requestKey", AppConfig.requestKey);
            AppConfig.requestValue = json.optString("requestValue", AppConfig.requestValue);
            AppConfig.collectionsEnabled = json.optBoolean("collectionsEnabled");
            AppConfig.photoAdsEnabled = json.optBoolean("photoAdsEnabled");
            AppConfig.collageAdsEnabled = json.optBoolean("collageAdsEnabled");
            AppConfig.moreAppsEnabled = json.optBoolean("moreAppsEnabled");
            // A missing "mainApps" array yields an empty list.
            AppConfig.mainApps = AppConfig.items(json.optJSONArray("mainApps"));
            loader.loaded();
        } catch (JSONException e) {
            Log.w("MainApi", "settings not readable", e);
        }
    }
}
