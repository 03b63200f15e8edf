package c7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import f7.PuzzleView;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * Gathers the chosen photos as they load; with the last one they go into the collage, repeated
 * over the cells when there are fewer photos than cells.
 */
public class ColorImageLoadCallback extends CustomTarget<Bitmap> {
    public final CollageMakerActivity activity;
    public final List<Bitmap> list;
    public final int count;
    /** How many different pictures there are to place. */
    protected int sources;

    public ColorImageLoadCallback(CollageMakerActivity activity, int width, int height, List<Bitmap> list, int count) {
        super(width, height);
        this.activity = activity;
        this.list = list;
        this.count = count;
        this.sources = count;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        list.add(resource);
        if (list.size() != count) return;
        PuzzleView view = activity.puzzleView;
        int areas = activity.puzzleLayout.getAreaCount();
        if (sources < areas) {
            for (int i = 0; i < areas; i++) view.addPiece(list.get(i % count));
        } else {
            view.addPieces(list);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
