/*
 * Lists colours as swatches and defines the holder that BorderColorAdapter and PatternAdapter also
 * use. The marked position is a static field, so it outlives any one adapter and is the same for
 * every ColorAdapter. The holder shows the marked swatch at full size and the others at three
 * quarters. A tap updates that field, rebinds all rows, then reports the position through
 * onColorSelected.
 */
package b8;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import a8.ItemSelectionListener;

/**
 * A row of colour swatches; a tap marks one and tells the screen.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    /**
     * -1 matches no position, so no swatch is marked.
     */
    public static int selectedPosition = -1;
    public final ItemSelectionListener listener;
    public final int[] colors;

    public ColorAdapter(ItemSelectionListener listener, int[] colors) {
        this.listener = listener;
        this.colors = colors != null ? colors : new int[0];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Clears any drawable the reused holder may still carry, so only the background colour
        // shows.
        holder.swatch.setImageDrawable(null);
        holder.swatch.setBackgroundColor(colors[position]);
        holder.mark(position == selectedPosition);
        holder.swatch.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            selectedPosition = pos;
            notifyDataSetChanged();
            listener.onColorSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /** One swatch: a square image, framed in white while it is the chosen one. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView swatch;

        public Holder(ViewGroup parent) {
            super(new ImageView(parent.getContext()));
            swatch = (ImageView) itemView;
            // 44dp in pixels: at density 2 that is 88 px, with 88/8 = 11 px margins on every side.
            int size = (int) (44 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            swatch.setLayoutParams(params);
            swatch.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        /** The chosen entry shows at full size, the others smaller. */
        public void mark(boolean selected) {
            float scale = selected ? 1f : 0.75f;
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            itemView.setSelected(selected);
        }
    }
}
