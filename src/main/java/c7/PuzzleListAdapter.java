/*
 * Draws each layout in items as a 96-pixel thumbnail of its cells, green at selectedPosition and
 * white elsewhere, and reports taps through listener. Items are held as Object and cast to
 * PuzzleLayout when bound and when tapped. secondaryData is not read here.
 */
package c7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import f7.PuzzleArea;
import f7.PuzzleLayout;
import photo.editor.cyborg.camera.R;

/**
 * The row of collage layouts for the photo count: each shows its cells; a tap hands the layout on.
 */
public class PuzzleListAdapter extends RecyclerView.Adapter<PuzzleListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(PuzzleLayout layout, int position);
    }

    public List<Object> items = new ArrayList<>();
    public List<Bitmap> secondaryData;
    public OnItemClickListener listener;
    public int selectedPosition;

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_puzzle, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PuzzleLayout layout = (PuzzleLayout) items.get(position);
        // Each bind makes a fresh bitmap and fresh areas. The layout places them into a 96 by 96
        // square with padding 3, so the white gaps between cells outline the pattern.
        Bitmap preview = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        List<PuzzleArea> areas = new ArrayList<>();
        for (int i = 0; i < layout.getAreaCount(); i++) areas.add(new PuzzleArea());
        layout.layout(new RectF(0, 0, 96, 96), 3, areas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Changing selectedPosition alone redraws nothing; rows take the new colour only when they
        // are bound again.
        paint.setColor(position == selectedPosition ? Color.parseColor("#4CAF50") : Color.WHITE);
        for (PuzzleArea area : areas) new Canvas(preview).drawPath(area.getPath(0), paint);
        holder.preview.setImageBitmap(preview);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the tap happens rather than kept from the bind, so the
            // layout under the finger is the one reported.
            int pos = holder.getBindingAdapterPosition();
            if (listener != null) listener.onItemClick((PuzzleLayout) items.get(pos), pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView preview;

        public Holder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.puzzle_preview);
        }
    }
}
