/*
 * Keeps a layout, one PuzzleArea per cell, and the photos placed into those areas in order.
 * setPuzzleLayout resets all three. relayout fits the cells into the padded bounds once the view
 * has a size, and addPiece gives each new photo the next free cell. onDraw paints the drawable
 * background, then the photos clipped to rounded cells, then optional lines and the selection
 * outline. A gesture edits the selected photo relative to its matrix recorded at the start, and a
 * release that leaves the cell uncovered animates the photo back.
 */
package f7;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage: its own drawable is the background (colour, gradient or pattern), and each photo is
 * drawn over it, clipped to its cell. A tap selects a photo, a drag moves it and a pinch zooms it.
 */
public class PuzzleView extends AppCompatImageView {
    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);
    }

    /**
     * Piece i holds the same PuzzleArea object as areas[i], so relayout moves every photo's cell
     * in place without touching the pieces list.
     */
    public final List<PuzzlePiece> puzzlePieces = new ArrayList<>();
    public final List<PuzzleArea> areas = new ArrayList<>();
    public PuzzlePiece handlingPiece;
    private PuzzleLayout puzzleLayout;
    private OnPieceSelectedListener listener;
    private boolean touchEnable, needDrawLine, needDrawOuterLine, moved, wasHandling;
    private int lineSize, lineColor, selectedLineColor, handleBarColor, animateDuration;
    private float piecePadding, pieceRadian, downX, downY, downDistance;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        puzzleLayout = layout;
        puzzlePieces.clear();
        handlingPiece = null;
        areas.clear();
        // The new areas stay empty until relayout writes their corners.
        for (int i = 0; i < layout.getAreaCount(); i++) areas.add(new PuzzleArea());
        relayout(true);
    }

    /** Lays the cells out in the view; refit centres every photo again, else only the uncovered. */
    private void relayout(boolean refit) {
        // Before the first measure the width is 0; onSizeChanged calls relayout(true) once the
        // size is known.
        if (puzzleLayout == null || getWidth() == 0) return;
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        puzzleLayout.layout(bounds, piecePadding, areas);
        for (PuzzlePiece piece : puzzlePieces) {
            if (refit) {
                // A refit discards any zoom or pan and centre-crops the photo again.
                piece.fill();
            } else if (!piece.coversArea()) {
                // Keeps the photo's turn and flips but scales it up and centres it so it fills the
                // cell; record makes the next gesture start here.
                piece.matrix.set(piece.fillingMatrix());
                piece.record();
            }
        }
        invalidate();
    }

    public void addPiece(Bitmap bitmap) {
        // Bitmaps beyond the cell count are dropped. With 4 cells, a fifth call returns without
        // adding anything.
        if (bitmap == null || puzzlePieces.size() >= areas.size()) return;
        PuzzlePiece piece = new PuzzlePiece(bitmap, areas.get(puzzlePieces.size()));
        puzzlePieces.add(piece);
        // Without a size the cell is still empty, so fill is left to the refit in onSizeChanged.
        if (getWidth() > 0) piece.fill();
        invalidate();
    }

    public void addPieces(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) addPiece(bitmap);
    }

    /** The selected photo takes the new bitmap, centred in its cell. */
    public void replace(Bitmap bitmap) {
        if (handlingPiece == null || bitmap == null) return;
        PuzzlePiece piece = new PuzzlePiece(bitmap, handlingPiece.area);
        piece.fill();
        // The new piece takes the old one's index, so the positions reported to the listener still
        // match the cells.
        puzzlePieces.set(puzzlePieces.indexOf(handlingPiece), piece);
        handlingPiece = piece;
        invalidate();
    }

    public void clearHandlingPieces() {
        handlingPiece = null;
        invalidate();
    }

    /** The collage as the user sees it, without the selection outline. */
    public Bitmap createBitmap() {
        // Clearing the selection before drawing keeps the green outline out of the saved image;
        // the bitmap has the view's square size.
        clearHandlingPieces();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public boolean getNeedDrawLine() {
        return needDrawLine;
    }

    public void setNeedDrawLine(boolean needDrawLine) {
        this.needDrawLine = needDrawLine;
        invalidate();
    }

    public void setNeedDrawOuterLine(boolean needDrawOuterLine) {
        this.needDrawOuterLine = needDrawOuterLine;
        invalidate();
    }

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
        invalidate();
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setSelectedLineColor(int selectedLineColor) {
        this.selectedLineColor = selectedLineColor;
    }

    /** Kept for the screen's call: this view has no movable lines to put handles on. */
    public void setHandleBarColor(int handleBarColor) {
        // Stored only; nothing in this view reads it.
        this.handleBarColor = handleBarColor;
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    public void setPiecePadding(float piecePadding) {
        this.piecePadding = piecePadding;
        // relayout(false) keeps the user's zoom and pan, and refits only photos that the new
        // padding leaves uncovered.
        relayout(false);
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    public void setPieceRadian(float pieceRadian) {
        this.pieceRadian = pieceRadian;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square of the smaller side: a 1080 by 1500 measure becomes 1080 by 1080.
        int side = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change recentres every photo, because the cells' pixel positions all change.
        relayout(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image view's own drawable, the background, is drawn first so the photos cover it.
        super.onDraw(canvas);
        for (PuzzlePiece piece : puzzlePieces) piece.draw(canvas, pieceRadian, paint);
        // Stroke and colour are reset on each draw, because the selection outline below switches
        // the paint to the selected colour.
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(lineColor);
        if (needDrawLine) {
            for (PuzzleArea area : areas) canvas.drawPath(area.getPath(pieceRadian), linePaint);
        }
        if (needDrawOuterLine) {
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), linePaint);
        }
        if (handlingPiece != null) {
            linePaint.setColor(selectedLineColor);
            canvas.drawPath(handlingPiece.area.getPath(pieceRadian), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) return false;
        PuzzlePiece piece = handlingPiece;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                PuzzlePiece hit = null;
                // The last piece containing the point wins. A tap outside every cell sets the
                // selection to null.
                for (PuzzlePiece p : puzzlePieces) if (p.area.contains(downX, downY)) hit = p;
                // Notes whether the tap landed on the photo that was already selected, so
                // ACTION_UP can tell a second still tap from a first one.
                wasHandling = hit != null && hit == handlingPiece;
                handlingPiece = hit;
                if (hit != null) {
                    hit.record();
                    if (listener != null) listener.onPieceSelected(hit, puzzlePieces.indexOf(hit));
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (piece != null && event.getPointerCount() == 2) {
                    piece.record();
                    // A second finger starts a pinch: the distance and midpoint are saved, and the
                    // scale in ACTION_MOVE is taken against them, pivoting on that midpoint.
                    downDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    downX = (event.getX(0) + event.getX(1)) / 2;
                    downY = (event.getY(0) + event.getY(1)) / 2;
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (piece != null && event.getPointerCount() == 2) {
                    piece.record();
                    // With two fingers the lifting index is 0 or 1, and 1 - index is the finger
                    // that stays. Its point becomes the new drag origin, and a distance of 0
                    // switches ACTION_MOVE back to moving.
                    int kept = 1 - event.getActionIndex();
                    downX = event.getX(kept);
                    downY = event.getY(kept);
                    downDistance = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (piece == null) break;
                float dx = event.getX() - downX, dy = event.getY() - downY;
                // A 10-pixel slop: a move of dx 6, dy 8 is exactly 10, not more, so it still
                // counts as a tap.
                if (Math.hypot(dx, dy) > 10) moved = true;
                if (!moved) break;
                // Every move starts again from the recorded matrix, so changes do not pile up. A
                // pinch from 100 to 200 pixels apart gives a scale of exactly 2.
                piece.matrix.set(piece.recorded);
                if (event.getPointerCount() == 2 && downDistance > 0) {
                    float scale = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)) / downDistance;
                    piece.matrix.postScale(scale, scale, downX, downY);
                } else {
                    piece.matrix.postTranslate(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (piece == null) break;
                if (!moved && wasHandling) {
                    handlingPiece = null; // a second still tap lets the photo go
                } else if (!piece.coversArea()) {
                    // The photo no longer covers its cell, so it slides to the nearest matrix that
                    // fills the cell again.
                    animateTo(piece, piece.fillingMatrix());
                } else {
                    piece.record();
                }
                break;
        }
        invalidate();
        return true;
    }

    /** Slides the photo back until it fills its cell again. */
    private void animateTo(PuzzlePiece piece, Matrix target) {
        float[] from = new float[9], to = new float[9];
        piece.matrix.getValues(from);
        target.getValues(to);
        // recorded takes the target at once, so a gesture that starts during the animation begins
        // from the final position.
        piece.recorded.set(target);
        // animateDuration is 0 unless it was set, and then the photo jumps straight to the target.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(animateDuration);
        animator.addUpdateListener(a -> {
            float f = a.getAnimatedFraction();
            float[] v = new float[9];
            // Each of the nine values moves by the same fraction: halfway from scale 0.8 to 1.0
            // gives 0.9.
            for (int i = 0; i < 9; i++) v[i] = from[i] + (to[i] - from[i]) * f;
            piece.matrix.setValues(v);
            invalidate();
        });
        animator.start();
    }
}
