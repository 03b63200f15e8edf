package j8;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Darkens towards the corners in the given colour. The shade starts at 0.3 from the centre and is
 * full at end (the corners are 0.71 away), so a smaller end gives a stronger vignette.
 */
public class VignetteFilter extends GPUImageVignetteFilter {
    public final float end;

    public VignetteFilter(PointF center, float[] color, float end) {
        super(center, color, 0.3f, end);
        this.end = end;
    }
}
