/*
 * Handles the end of one background's Glide load and holds the list index the load was started
 * for. On success, it records that index as the activity's current background and as the adapter's
 * framed entry. It then clears the loading flag, hides the spinner, refreshes the list and scrolls
 * it. On failure, it only clears the flag, hides the spinner and shows a toast, so the previous
 * selection stays.
 */
package blendertools;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import adapters.BackgroundAdapter;
import photo.editor.cyborgcamera.Blender.BlenderActivity;

/**
 * The end of a downloaded background's load: on success it becomes the selected one; either way
 * the spinner goes and the list takes picks again.
 */
public class CancelClickListener implements RequestListener<Drawable> {
    public final BlenderActivity activity;
    public final int index;

    public CancelClickListener(BlenderActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        activity.isLoading = false;
        activity.loadingBar.setVisibility(View.GONE);
        Toast.makeText(activity, "Could Not Load This Background !!", Toast.LENGTH_SHORT).show();
        // Returning false leaves the failure to Glide's usual handling by the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        activity.currentIndex = index;
        BackgroundAdapter.selectedPosition = index;
        activity.isLoading = false;
        activity.loadingBar.setVisibility(View.GONE);
        activity.backgroundAdapter.notifyDataSetChanged();
        BlenderActivity.scrollToAdjacent(activity);
        // Returning false lets Glide still hand the drawable to its target, so the background is
        // shown.
        return false;
    }
}
