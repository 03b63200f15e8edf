package imagezoom;

import android.graphics.Bitmap;

/**
 * A bitmap to show and its rotation in degrees.
 */
public final class ImageState {
    public final Bitmap bitmap;
    public final int rotation;

    public ImageState(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        this.rotation = rotation;
    }
}
