/*
 * Lists pattern drawables in ColorAdapter's holder, with its own static marked position kept apart
 * from the colour lists'. A tap stores the position, rebinds all rows so the mark moves, then
 * calls onPatternSelected.
 */
package b8;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import a8.ItemSelectionListener;

/**
 * A row of background patterns, each a drawable; a tap marks one and tells the screen.
 */
public class PatternAdapter extends RecyclerView.Adapter<ColorAdapter.Holder> {
    public static int selectedPosition = -1;
    public final ItemSelectionListener listener;
    public final int[] patternIds;

    public PatternAdapter(ItemSelectionListener listener, int[] patternIds) {
        this.listener = listener;
        // patternIds must not be null, since getItemCount reads its length directly.
        this.patternIds = patternIds;
    }

    @NonNull
    @Override
    public ColorAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ColorAdapter.Holder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorAdapter.Holder holder, int position) {
        // Each entry is a drawable resource id, drawn as the swatch's image.
        holder.swatch.setImageResource(patternIds[position]);
        holder.mark(position == selectedPosition);
        holder.swatch.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            selectedPosition = pos;
            notifyDataSetChanged();
            listener.onPatternSelected(pos);
        });
    }

    @Override
    public int getItemCount() {
        return patternIds.length;
    }
}
