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
import x7.StickerPack;

/**
 * The strip of sticker packs: each shows its icon (a bundled pack, having none, its first
 * sticker), the selected one is highlighted, and a tap asks the screen to open that pack.
 */
public class StickerListAdapter extends RecyclerView.Adapter<StickerPackAdapter.Holder> {
    /** The highlighted pack; the screens set it. */
    public static int selectedListIndex;

    private final StickerActionListener listener;
    private final ArrayList<StickerPack> items;

    public StickerListAdapter(StickerActionListener listener, ArrayList<StickerPack> items) {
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
        StickerPack pack = items.get(position);
        String icon = pack.iconLink != null ? pack.iconLink
                : pack.imagePaths != null && !pack.imagePaths.isEmpty() ? pack.imagePaths.get(0) : null;
        if (icon != null) {
            Glide.with(holder.image).load(StickerPackAdapter.model(icon)).into(holder.image);
        }
        holder.image.setBackgroundColor(position == selectedListIndex
                ? ContextCompat.getColor(holder.image.getContext(), R.color.sticker_item_selected) : 0);
        holder.image.setOnClickListener(v -> listener.onStickerPackSelected(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
