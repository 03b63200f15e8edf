package k7;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;

/** A promotional list of the home screen, shown like the first apps. */
public final class TrendingAppsAdapter extends FirstAppsAdapter {
    public TrendingAppsAdapter(Context context, ArrayList<JSONObject> apps) {
        super(context, apps);
    }
}
