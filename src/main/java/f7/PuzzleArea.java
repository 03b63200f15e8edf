package f7;

import android.graphics.Path;
import android.graphics.RectF;

/**
 * One cell of a collage: a convex quadrilateral in view pixels, corners clockwise from the top left.
 */
public class PuzzleArea {
    public final float[] points = new float[8];

    public RectF getAreaRect() {
        return PuzzleMatrixUtils.trapToRect(points);
    }

    public float centerX() {
        return getAreaRect().centerX();
    }

    public float centerY() {
        return getAreaRect().centerY();
    }

    /** True if (x, y) lies inside the convex quadrilateral {@code quad}. */
    public static boolean contains(float[] quad, float x, float y) {
        int sign = 0;
        for (int i = 0; i < 4; i++) {
            float ax = quad[2 * i], ay = quad[2 * i + 1];
            float bx = quad[(2 * i + 2) % 8], by = quad[(2 * i + 3) % 8];
            float cross = (bx - ax) * (y - ay) - (by - ay) * (x - ax);
            int s = cross > 0 ? 1 : cross < 0 ? -1 : 0;
            if (s != 0 && sign != 0 && s != sign) return false;
            if (s != 0) sign = s;
        }
        return true;
    }

    public boolean contains(float x, float y) {
        return contains(points, x, y);
    }

    /** The outline, each corner rounded by up to {@code radius} pixels. */
    public Path getPath(float radius) {
        Path path = new Path();
        for (int i = 0; i < 4; i++) {
            float px = points[(2 * i + 6) % 8], py = points[(2 * i + 7) % 8];
            float cx = points[2 * i], cy = points[2 * i + 1];
            float nx = points[(2 * i + 2) % 8], ny = points[(2 * i + 3) % 8];
            float r1 = Math.min(radius, (float) Math.hypot(cx - px, cy - py) / 2) / Math.max(1e-3f, (float) Math.hypot(cx - px, cy - py));
            float r2 = Math.min(radius, (float) Math.hypot(nx - cx, ny - cy) / 2) / Math.max(1e-3f, (float) Math.hypot(nx - cx, ny - cy));
            float sx = cx + (px - cx) * r1, sy = cy + (py - cy) * r1;
            if (i == 0) path.moveTo(sx, sy); else path.lineTo(sx, sy);
            path.quadTo(cx, cy, cx + (nx - cx) * r2, cy + (ny - cy) * r2);
        }
        path.close();
        return path;
    }
}
