package k7;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;

/** A promotional list of the home screen, shown like the first apps. */
public final class NewAppsAdapter extends FirstAppsAdapter {
    public NewAppsAdapter(Context context, ArrayList<JSONObject> apps) {
        super(context, apps);
    }
}
