/*
 * Shows the photo editor's light effects in a strip, one row per LeakItem, each loaded through
 * Glide. The class-wide selectedLightFx holds the highlighted row: binding compares each position
 * with it, and a tap stores that row's position there and reports it to the listener. The row
 * layout, holder and path handling come from StickerPackAdapter.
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
import x7.LeakItem;

/** The photo editor's strip of light effects: each shows its thumbnail, or the effect itself when bundled; a tap selects it. */
public class LightFxAdapter extends RecyclerView.Adapter<StickerPackAdapter.Holder> {
    /** The highlighted light effect (0 = none). */
    public static int selectedLightFx;

    private final StickerActionListener listener;
    private final ArrayList<LeakItem> items;

    public LightFxAdapter(StickerActionListener listener, ArrayList<LeakItem> items) {
        this.listener = listener;
        this.items = items;
    }

    @NonNull
    @Override
    public StickerPackAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerPackAdapter.Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StickerPackAdapter.Holder holder, int position) {
        // The item's thumbLink comes first; when it is null, effectLink is loaded instead, so an
        // effect without a thumbnail shows its own picture in the strip.
        LeakItem item = items.get(position);
        Glide.with(holder.image).load(StickerPackAdapter.model(item.thumbLink != null ? item.thumbLink : item.effectLink)).into(holder.image);
        // A colour of 0 is transparent, which clears the highlight a recycled row may still carry.
        holder.image.setBackgroundColor(position == selectedLightFx
                ? ContextCompat.getColor(holder.image.getContext(), R.color.sticker_item_selected) : 0);
        holder.image.setOnClickListener(v -> {
            // The position is read at tap time rather than at bind time, since the row can have
            // moved in the list since it was bound.
            selectedLightFx = holder.getBindingAdapterPosition();
            listener.onLightFxSelected(selectedLightFx);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
