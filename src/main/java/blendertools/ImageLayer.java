package blendertools;

import android.graphics.Bitmap;

/**
 * One photo layer of the blender: its view's id, the photo as added, the photo as shown (with
 * softened edges), the edge softness and the opacity (0-255).
 */
public class ImageLayer {
    public int id;
    public Bitmap original;
    public Bitmap current;
    public int blur;
    public int alpha;

    public ImageLayer(int id, Bitmap original, Bitmap current, int blur, int alpha) {
        this.id = id;
        this.original = original;
        this.current = current;
        this.blur = blur;
        this.alpha = alpha;
    }
}
