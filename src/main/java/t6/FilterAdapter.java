/*
 * Shows the photo editor's filters in a strip, one row per item, each drawing its thumbnail
 * through Glide. The class-wide selectedFilter holds the highlighted row: binding compares each
 * position with it, and a tap stores the row's position there and reports it to the listener. The
 * row layout and holder are borrowed from StickerPackAdapter.
 */
package t6;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import n7.StickerActionListener;
import photo.editor.cyborg.camera.R;
import x7.FilterItem;

/** The photo editor's strip of filters: each shows its thumbnail; a tap selects it. */
public class FilterAdapter extends RecyclerView.Adapter<StickerPackAdapter.Holder> {
    /** The highlighted filter (0 = none). */
    public static int selectedFilter;

    private final StickerActionListener listener;
    private final ArrayList<FilterItem> items;

    public FilterAdapter(StickerActionListener listener, ArrayList<FilterItem> items) {
        this.listener = listener;
        this.items = items;
    }

    /**
     * Every row inflates the shared sticker_item layout, and StickerPackAdapter.Holder finds its
     * stickerItemImage view.
     */
    @NonNull
    @Override
    public StickerPackAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerPackAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackAdapter.Holder holder, int position) {
        Glide.with(holder.image).load(StickerPackAdapter.model(items.get(position).thumbLink)).into(holder.image);
        // A colour of 0 is transparent, so recycled rows lose an earlier highlight when they are
        // bound again.
        holder.image.setBackgroundColor(position == selectedFilter
                ? ContextCompat.getColor(holder.image.getContext(), R.color.sticker_item_selected) : 0);
        holder.image.setOnClickListener(v -> {
            // The position is read when the tap happens, not captured at bind time, since the row
            // may have moved since it was bound.
            selectedFilter = holder.getBindingAdapterPosition();
            listener.onFilterSelected(selectedFilter);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
