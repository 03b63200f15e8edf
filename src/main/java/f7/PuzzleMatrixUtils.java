package f7;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Matrix helpers of the collage: scale, the least scale that still fills a cell, rectangle corners.
 */
public final class PuzzleMatrixUtils {
    /** A scratch matrix for the screen's own sums. */
    public static final Matrix tempMatrix = new Matrix();
    private static final float[] values = new float[9];

    private PuzzleMatrixUtils() {}

    public static float getMatrixScale(Matrix matrix) {
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The scale at which the piece's photo, turned as it is, covers its whole cell. */
    public static float getMinMatrixScale(PuzzlePiece piece) {
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-piece.getRotationAngle());
        float[] corners = getCornersFromRect(piece.area.getAreaRect());
        unrotate.mapPoints(corners);
        RectF box = trapToRect(corners);
        return Math.max(box.width() / piece.bitmap.getWidth(), box.height() / piece.bitmap.getHeight());
    }

    public static float[] getCornersFromRect(RectF r) {
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    /** The bounding box of the points. */
    public static RectF trapToRect(float[] points) {
        RectF r = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) r.union(points[i], points[i + 1]);
        return r;
    }
}
