package c7;

import android.graphics.Bitmap;

import java.util.List;

import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;

/**
 * Gathers the placeholder pictures shown when no photo was chosen, one for each of resIds.
 */
public class ThumbnailLoadCallback extends ColorImageLoadCallback {
    public ThumbnailLoadCallback(CollageMakerActivity activity, int width, int height, List<Bitmap> list, int count, int[] resIds) {
        super(activity, width, height, list, count);
        sources = resIds.length;
    }
}
