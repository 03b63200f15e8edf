package t6;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import n7.StickerActionListener;
import photo.editor.cyborg.camera.R;
import x7.StickerPack;

/**
 * The grid of one pack's stickers; a tap asks the screen to place that sticker.
 */
public class StickerPackAdapter extends RecyclerView.Adapter<StickerPackAdapter.Holder> {
    /** The pack whose stickers the grid shows; the screens set it. */
    public static int selectedPackIndex;

    private final StickerActionListener listener;
    private final ArrayList<String> imagePaths;

    public StickerPackAdapter(StickerActionListener listener, int pack, ArrayList<StickerPack> items) {
        this.listener = listener;
        this.imagePaths = items.get(pack).imagePaths;
    }

    /** Glide's model for a pack path: absolute files and URLs as they are, the rest from the assets. */
    static String model(String path) {
        return path.startsWith("/") || path.contains("://") ? path : "file:///android_asset/" + path;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Glide.with(holder.image).load(model(imagePaths.get(position))).into(holder.image);
        holder.image.setOnClickListener(v -> listener.onStickerAdded(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.stickerItemImage);
        }
    }
}
