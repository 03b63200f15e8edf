/*
 * Lists border colours as plain swatches in ColorAdapter's holder. The marked entry is kept in
 * ColorSelectionState rather than in this adapter, so every list that reads that shared static
 * marks the same position. A tap stores the position, rebinds all rows so the old mark shrinks and
 * the new one grows, then calls onBorderColorSelected.
 */
package b8;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import a8.ItemSelectionListener;

/**
 * A row of border colours; a tap marks one in {@link ColorSelectionState} and tells the screen.
 */
public class BorderColorAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public final ItemSelectionListener listener;
    public final int[] colors;

    public BorderColorAdapter(ItemSelectionListener listener, int[] colors) {
        this.listener = listener;
        // A null array becomes an empty one, so the list shows no rows instead of failing in
        // getItemCount.
        this.colors = colors != null ? colors : new int[0];
    }

    @NonNull
    @Override
    public ColorAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.Holder holder, int position) {
        holder.swatch.setImageDrawable(null);
        holder.swatch.setBackgroundColor(colors[position]);
        holder.mark(position == ColorSelectionState.selectedPosition);
        holder.swatch.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            ColorSelectionState.selectedPosition = pos;
            notifyDataSetChanged();
            listener.onBorderColorSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
