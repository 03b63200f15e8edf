package i7;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The home screen's settings, filled from MainApi.json by MainApiResponseListener, and the app
 * lists that the promotional requests fill. Buying is a stand-in that answers unpaid, so
 * isPremium stays false.
 */
public final class AppConfig {
    public static boolean isPremium;
    public static boolean isPickerOpen;
    public static boolean isBackAdShown;
    public static boolean collectionsEnabled;
    public static boolean photoAdsEnabled;
    public static boolean collageAdsEnabled;
    public static boolean moreAppsEnabled;
    public static String updateLevel = "0";
    public static String requestKey = "package";
    public static String requestValue = "";
    public static ArrayList<JSONObject> mainApps;
    public static ArrayList<JSONObject> firstApps;
    public static ArrayList<JSONObject> newApps;
    public static ArrayList<JSONObject> trendingApps;
    public static ArrayList<JSONObject> moreApps;

    private AppConfig() {}

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The apps of a list in a response; each is an object with at least "name" and "url". */
    static ArrayList<JSONObject> items(JSONArray array) {
        ArrayList<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) items.add(item);
        }
        return items;
    }
}
