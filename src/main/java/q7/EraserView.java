/*
 * Holds two copies of the photo: original, which is never changed, and current, which every edit
 * modifies. Erasing draws with a CLEAR paint, and restoring paints original back through a
 * BitmapShader in SRC mode. Auto flood-fills similar colours to transparent, and the lasso records
 * a path that cutLasso later clears. Touches are mapped through toBitmap into bitmap pixels, so
 * edits happen at the photo's own resolution, while onDraw scales the result back with toView.
 * Every change first saves a copy of current for undo.
 */
package q7;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

import photo.editor.cyborgcamera.MagicEraser.EraserActivity;

/**
 * The magic eraser's cut-out: the photo fitted into the view, with its erased pixels transparent so
 * that the preview background shows through. Modes: 0 zoom (touches pass on to the parent), 1 erase,
 * 2 auto (clears the touched colour's region), 3 lasso, 4 restore. Every touch acts at the finger
 * moved down by the offset, where the brush circle is drawn.
 */
public class EraserView extends View {
    /**
     * Only the ten most recent states are kept, and the oldest is dropped first.
     */
    private static final int MAX_UNDO = 10;

    private Bitmap original;
    private Bitmap current;
    private Canvas canvas;
    private final Matrix toView = new Matrix();
    private final Matrix toBitmap = new Matrix();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Bitmap> undoStack = new ArrayList<>();
    private final ArrayList<Bitmap> redoStack = new ArrayList<>();
    private int mode;
    private boolean drawingEnabled;
    /**
     * View pixels added to the touch's y before it is mapped into the bitmap.
     */
    private int offset;
    /**
     * Measured in view pixels and converted to bitmap pixels for each stroke.
     */
    private int radius = 30;
    /**
     * The largest difference allowed in each of red, green and blue for auto erase to treat a
     * pixel as the same colour.
     */
    private int threshold = 30;
    private Path lasso;
    /**
     * Set to true on lift. cutLasso acts only on a closed lasso.
     */
    private boolean lassoClosed;
    private float lastX, lastY;
    private float cursorX, cursorY;
    private boolean touching;

    public EraserView(Context context) {
        super(context);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        restorePaint.setStrokeCap(Paint.Cap.ROUND);
        restorePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
    }

    /** Starts over with {@code bitmap}: nothing erased, no undo. */
    public void setImageBitmap(Bitmap bitmap) {
        // original is an immutable copy read only by the restore shader. current is a mutable copy
        // so the canvas can draw into it.
        original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        current = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(current);
        // The shader and the canvas both work in bitmap coordinates, so restored pixels land
        // exactly where they came from.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoStack.clear();
        redoStack.clear();
        // Until the view has a size, fit returns without doing anything, and onSizeChanged fits
        // the bitmap later.
        fit(getWidth(), getHeight());
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
        // Changing the mode discards an unfinished or uncut lasso.
        lasso = null;
    }

    public void setDrawingEnabled(boolean enabled) {
        drawingEnabled = enabled;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /** The photo with its erased pixels transparent. */
    public Bitmap getFinalBitmap() {
        // Returns a copy, so later edits do not change the result that was handed out.
        return current.copy(Bitmap.Config.ARGB_8888, false);
    }

    public void undo() {
        step(undoStack, redoStack);
    }

    public void redo() {
        step(redoStack, undoStack);
    }

    /**
     * Moves current onto the other stack and takes the top of from as the new current. The canvas
     * must be rebuilt because it is bound to the previous bitmap.
     */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) return;
        to.add(current);
        current = from.remove(from.size() - 1);
        canvas = new Canvas(current);
        invalidate();
    }

    /** Keeps the present state for undo before a change; a change drops what redo held. */
    private void pushUndo() {
        // The copy is what gets stored, so current stays the bitmap that the canvas keeps drawing
        // into.
        undoStack.add(current.copy(Bitmap.Config.ARGB_8888, true));
        if (undoStack.size() > MAX_UNDO) undoStack.remove(0);
        redoStack.clear();
    }

    /** Clears the closed lasso's inside, or everything outside it. */
    public void cutLasso(boolean inside) {
        if (lasso == null || !lassoClosed) return;
        pushUndo();
        // INVERSE_WINDING fills everything outside the path, so a single drawPath clears either
        // side.
        lasso.setFillType(inside ? Path.FillType.WINDING : Path.FillType.INVERSE_WINDING);
        clearPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(lasso, clearPaint);
        // Clearing the lasso makes a second cut call return without doing anything.
        lasso = null;
        invalidate();
    }

    private void fit(int w, int h) {
        if (current == null || w == 0 || h == 0) return;
        toView.setRectToRect(new RectF(0, 0, current.getWidth(), current.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        toView.invert(toBitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        fit(w, h);
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        viewCanvas.save();
        viewCanvas.concat(toView);
        viewCanvas.drawBitmap(current, 0, 0, null);
        if (lasso != null) {
            // The stroke width is in bitmap units inside the concat, so dividing 2 by the scale
            // keeps the outline 2 screen pixels wide. At a scale of 0.5 it is 4 bitmap pixels.
            linePaint.setStrokeWidth(2 / toView.mapRadius(1));
            viewCanvas.drawPath(lasso, linePaint);
        }
        viewCanvas.restore();
        if (touching) {
            linePaint.setStrokeWidth(2);
            // The circle is drawn after restore, in view coordinates. Erase and restore show the
            // brush radius, and the other modes show a small marker.
            viewCanvas.drawCircle(cursorX, cursorY, mode == 1 || mode == 4 ? radius : 6, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in zoom mode, or while drawing is disabled, lets the parent handle the
        // gesture.
        if (mode == 0 || !drawingEnabled) return false;
        cursorX = event.getX();
        // With an offset of 100, a touch at view y 400 acts at y 500, below the finger.
        cursorY = event.getY() + offset;
        float[] p = {cursorX, cursorY};
        toBitmap.mapPoints(p);
        int action = event.getActionMasked();
        // On lift or cancel, touching becomes false and the cursor circle disappears.
        touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (mode == 2) {
            // Auto erase acts once per touch, on the down only.
            if (action == MotionEvent.ACTION_DOWN) clearRegion((int) p[0], (int) p[1]);
        } else if (mode == 3) {
            if (action == MotionEvent.ACTION_DOWN) {
                lasso = new Path();
                lasso.moveTo(p[0], p[1]);
                lassoClosed = false;
            } else if (lasso != null && action == MotionEvent.ACTION_MOVE) {
                lasso.lineTo(p[0], p[1]);
            } else if (lasso != null && action == MotionEvent.ACTION_UP) {
                lasso.close();
                lassoClosed = true;
                blinkCutTexts();
            }
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Paint paint = mode == 4 ? restorePaint : clearPaint;
            paint.setStyle(Paint.Style.STROKE);
            // The radius is converted into bitmap pixels so the brush covers the same screen area
            // at any scale. Radius 30 at a view scale of 0.5 draws a stroke 120 pixels wide.
            paint.setStrokeWidth(2 * toBitmap.mapRadius(radius));
            if (action == MotionEvent.ACTION_DOWN) {
                // One undo state is saved per stroke, on the down, before the first mark is made.
                pushUndo();
                canvas.drawPoint(p[0], p[1], paint);
            } else {
                // Each move draws a segment from the previous point, so fast finger movement
                // leaves no gaps.
                canvas.drawLine(lastX, lastY, p[0], p[1], paint);
            }
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    /** Auto: clears the pixels joined to (x, y) whose colour lies within the threshold of its colour. */
    private void clearRegion(int x, int y) {
        int w = current.getWidth(), h = current.getHeight();
        // A tap outside the bitmap, for example in a letterbox band, does nothing.
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        current.getPixels(pixels, 0, w, 0, 0, w, h);
        int seed = pixels[y * w + x];
        // A transparent seed returns before pushUndo, so no undo state is saved for a change that
        // never happens.
        if (Color.alpha(seed) == 0) return;
        pushUndo();
        // A queue of w*h entries is always enough: each pixel turns transparent when it is queued,
        // and transparent pixels are skipped, so no pixel is queued twice.
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        queue[tail++] = y * w + x;
        pixels[y * w + x] = Color.TRANSPARENT;
        while (head < tail) {
            int i = queue[head++];
            int px = i % w, py = i / w;
            // A neighbour that would be off the bitmap is set to -1 so the fill cannot wrap
            // around. Without this, i - 1 at px 0 would be the last pixel of the previous row.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, py > 0 ? i - w : -1, py < h - 1 ? i + w : -1};
            for (int n : next) {
                // Every pixel is compared with the seed's colour, not with its neighbour's, so the
                // region cannot drift along a gradient. With threshold 30 and a seed red of 200, a
                // red of 225 is cleared and 235 is not.
                if (n >= 0 && Color.alpha(pixels[n]) != 0 && near(pixels[n], seed)) {
                    pixels[n] = Color.TRANSPARENT;
                    queue[tail++] = n;
                }
            }
        }
        current.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private boolean near(int a, int b) {
        // Alpha is ignored, and each colour channel must be within the threshold on its own.
        return Math.abs(Color.red(a) - Color.red(b)) <= threshold
                && Math.abs(Color.green(a) - Color.green(b)) <= threshold
                && Math.abs(Color.blue(a) - Color.blue(b)) <= threshold;
    }

    /** A closed lasso waits for a cut: the inside and outside texts blink until one is tapped. */
    private void blinkCutTexts() {
        // The context is cast to EraserActivity, so this only works while the view is hosted
        // directly by that screen.
        EraserActivity activity = (EraserActivity) getContext();
        Animation blink = new AlphaAnimation(1f, 0.3f);
        // Fades to 0.3 alpha over half a second and back, repeating until the animation is cleared
        // elsewhere.
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        activity.insideCutText.startAnimation(blink);
        activity.outsideCutText.startAnimation(blink);
    }
}
