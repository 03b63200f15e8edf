/*
 * Handles a pick in the collage's layout list. It gathers the photos already placed, applies the
 * chosen layout to the puzzle view and refills its areas with them, then marks the picked item in
 * the list and scrolls to it. Variants other than 13 do nothing.
 */
package listeners;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import c7.PuzzleListAdapter;

import f7.PuzzleLayout;
import f7.PuzzlePiece;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The app's own listener, switched on the screen's case: 13, a layout was chosen in the collage's
 * list, so the photos move into it.
 */
public final class LayoutClickListener implements PuzzleListAdapter.OnItemClickListener {
    public final int variant;
    public final Object owner;
    public final Object adapter;

    public LayoutClickListener(int variant, Object owner, Object adapter) {
        this.variant = variant;
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(PuzzleLayout layout, int position) {
        switch (variant) {
            case 13:
                CollageMakerActivity activity = (CollageMakerActivity) owner;
                List<Bitmap> bitmaps = new ArrayList<>();
                // The bitmaps are read from the current pieces before the new layout is set on the
                // view.
                for (PuzzlePiece piece : activity.puzzleView.puzzlePieces) bitmaps.add(piece.bitmap);
                activity.puzzleLayout = layout;
                activity.puzzleView.setPuzzleLayout(layout);
                for (int i = 0; i < layout.getAreaCount() && !bitmaps.isEmpty(); i++) {
                    // Photos are reused in turn when the areas outnumber them, so 2 photos in 3
                    // areas go 0, 1, 0; photos beyond the area count are dropped, and with no
                    // photos the loop never runs.
                    activity.puzzleView.addPiece(bitmaps.get(i % bitmaps.size()));
                }
                PuzzleListAdapter list = (PuzzleListAdapter) adapter;
                list.selectedPosition = position;
                // A full refresh redraws both the old and the new selected item.
                list.notifyDataSetChanged();
                activity.scrollToItem(position, activity.puzzleListManager);
                break;
        }
    }
}
