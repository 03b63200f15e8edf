/*
 * Shows JSON app entries as plain text rows and hands a tapped row's "url" to the hosting screen.
 * The context both builds the rows and receives the tap, so it must be an activity that implements
 * MainCallbacks.
 */
package k7;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;

import l7.MainCallbacks;

/** A promotional list of the home screen: each app's name; a tap opens its "url". */
public class FirstAppsAdapter extends RecyclerView.Adapter<FirstAppsAdapter.Holder> {
    public final Context context;
    public final ArrayList<JSONObject> apps;

    public FirstAppsAdapter(Context context, ArrayList<JSONObject> apps) {
        this.context = context;
        // The list is kept by reference, not copied, so later changes to it show once the adapter
        // is notified.
        this.apps = apps;
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setPadding(24, 24, 24, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // optString returns an empty string for a missing "name" or "url", so such a row is blank
        // or opens an empty address.
        JSONObject app = apps.get(position);
        ((TextView) holder.itemView).setText(app.optString("name"));
        holder.itemView.setOnClickListener(view -> ((MainCallbacks) context).openUrl(app.optString("url")));
    }

    @Override
    public int getItemCount() {
        // apps must not be null, since its size is read directly.
        return apps.size();
    }
}
