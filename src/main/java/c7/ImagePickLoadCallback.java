/*
 * Receives a picked photo, decoded by Glide at the width and height asked for, and on variant 0
 * swaps it into the collage. The path is kept but not read here.
 */
package c7;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * The picked photo, loaded: case 0 puts it in place of the collage's selected photo.
 */
public class ImagePickLoadCallback extends CustomTarget<Bitmap> {
    public final CollageMakerActivity activity;
    public final String path;
    public final int variant;

    public ImagePickLoadCallback(CollageMakerActivity activity, int width, int height, String path, int variant) {
        super(width, height);
        this.activity = activity;
        this.path = path;
        this.variant = variant;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // replace returns at once when no photo is selected, so a bitmap arriving after the
        // selection was cleared is dropped; other variants ignore it.
        if (variant == 0) activity.puzzleView.replace(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
