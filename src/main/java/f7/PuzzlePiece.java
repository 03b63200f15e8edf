package f7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One photo of a collage: its bitmap, the cell it sits in, and the matrix that places it there.
 */
public class PuzzlePiece {
    public final Bitmap bitmap;
    public final PuzzleArea area;
    public final Matrix matrix = new Matrix();
    /** The matrix at the start of the current gesture. */
    final Matrix recorded = new Matrix();
    public final float[] drawablePoints;
    public final float[] mappedDrawablePoints = new float[8];
    public final RectF mappedBound = new RectF();
    public final PointF mappedCenter = new PointF();

    public PuzzlePiece(Bitmap bitmap, PuzzleArea area) {
        this.bitmap = bitmap;
        this.area = area;
        drawablePoints = PuzzleMatrixUtils.getCornersFromRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    public void record() {
        recorded.set(matrix);
    }

    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void updateMappedBound() {
        matrix.mapRect(mappedBound, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
    }

    public float getRotationAngle() {
        float[] v = new float[9];
        matrix.getValues(v);
        return (float) -Math.toDegrees(Math.atan2(v[Matrix.MSKEW_X], v[Matrix.MSCALE_X]));
    }

    /** True if the photo covers every corner of its cell. */
    public boolean coversArea() {
        matrix.mapPoints(mappedDrawablePoints, drawablePoints);
        for (int i = 0; i < 8; i += 2) {
            if (!PuzzleArea.contains(mappedDrawablePoints, area.points[i], area.points[i + 1])) return false;
        }
        return true;
    }

    /** Centre crop: the photo, upright, fills its cell. */
    public void fill() {
        RectF r = area.getAreaRect();
        float s = Math.max(r.width() / bitmap.getWidth(), r.height() / bitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate(r.centerX() - s * bitmap.getWidth() / 2, r.centerY() - s * bitmap.getHeight() / 2);
        record();
    }

    /** The matrix that fills the cell again: turn and flips kept, scaled up if need be, centred. */
    public Matrix fillingMatrix() {
        Matrix m = new Matrix(matrix);
        float min = PuzzleMatrixUtils.getMinMatrixScale(this), s = PuzzleMatrixUtils.getMatrixScale(m);
        if (s < min) m.postScale(min / s, min / s);
        float[] c = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        m.mapPoints(c);
        m.postTranslate(area.centerX() - c[0], area.centerY() - c[1]);
        return m;
    }

    public void draw(Canvas canvas, float radius, Paint paint) {
        canvas.save();
        canvas.clipPath(area.getPath(radius));
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
