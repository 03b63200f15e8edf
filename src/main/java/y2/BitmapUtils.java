package y2;

import android.graphics.Bitmap;

/**
 * Bitmap helpers that the screens share.
 */
public final class BitmapUtils {
    private BitmapUtils() {}

    /** A filtered copy of {@code source} at exactly {@code width} by {@code height}. */
    public static Bitmap resize(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
    }
}
