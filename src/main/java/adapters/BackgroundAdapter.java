/*
 * Shows the blender's backgrounds as 64dp square thumbnails built in code. A row is framed when
 * its position equals the static selectedPosition, which CancelClickListener and
 * ActivityResultHandler set, and which every instance shares. A tap only asks the activity to load
 * that background and scroll the list. The frame therefore moves once another class updates
 * selectedPosition and refreshes the adapter.
 */
package adapters;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.BackgroundItem;
import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Blender.BlenderActivity;

/**
 * The blender's background thumbnails. A tap loads that background; the selected one is framed.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    /** The framed position; -1 = none. */
    public static int selectedPosition = -1;
    public final BlenderActivity activity;
    /**
     * A raw list: each entry is cast to BackgroundItem on bind, so anything else in it throws
     * ClassCastException there.
     */
    public final ArrayList items;

    public BackgroundAdapter(BlenderActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // 64dp in pixels: at density 3 that is 192 px, with 192/16 = 12 px padding on each side,
        // where the background colour shows as the selection frame.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setPadding(size / 16, size / 16, size / 16, size / 16);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        BackgroundItem item = (BackgroundItem) items.get(position);
        ImageView view = (ImageView) holder.itemView;
        view.setContentDescription(item.name);
        view.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(activity, R.color.blender_accent) : Color.TRANSPARENT);
        // As in BlenderActivity.loadBackground: the first three are bundled assets, the rest links.
        Glide.with(activity).load(position <= 2 ? "file:///android_asset/" + item.thumbPath : item.thumbPath).into(view);
        view.setOnClickListener(v -> {
            // The position is read at tap time rather than taken from the bind, so the index
            // matches the holder's current place in the list.
            activity.loadBackground(holder.getBindingAdapterPosition());
            BlenderActivity.scrollToAdjacent(activity);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(ImageView view) {
            super(view);
        }
    }
}
