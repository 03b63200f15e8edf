/*
 * Crops a bitmap exchanged through the shared AppState field. CropView draws the bitmap fitted
 * into the view, but keeps the frame in the bitmap's own pixel coordinates by mapping every touch
 * through the inverse of the fit matrix. Because of this, onClick can cut the frame straight out
 * of the source bitmap without converting between view and bitmap space.
 */
package photo.editor.cyborgcamera.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import l8.AppState;
import photo.editor.cyborg.camera.R;
import s7.BaseActivity;

/**
 * The crop screen: shows the bitmap handed over in {@link AppState#sharedBitmap} under a frame that
 * the user moves and resizes. Done hands the framed part back in the same field with RESULT_OK;
 * back returns RESULT_CANCELED and leaves the field as it was.
 */
public class CropImageActivitySqurePic extends BaseActivity implements View.OnClickListener {
    public CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no bitmap handed over, the screen returns before setContentView, so no buttons
        // exist and onClick can never run with a null cropView.
        if (AppState.sharedBitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        cropView = new CropView(this, AppState.sharedBitmap);
        ((FrameLayout) findViewById(R.id.crop_container)).addView(cropView);
        findViewById(R.id.crop_done).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.crop_done) {
            RectF f = cropView.frame;
            Bitmap source = cropView.bitmap;
            // The frame is clamped again at the moment of cutting, because createBitmap throws if
            // the rectangle reaches past the source. Example: a 1000x800 bitmap with frame (100.4,
            // 80, 1000.3, 720) gives left 100, top 80, width min(900, 900) = 900 and height
            // min(720, 640) = 640.
            int left = Math.max(0, Math.round(f.left));
            int top = Math.max(0, Math.round(f.top));
            // The outer max(1, …) keeps each side at least one pixel, which createBitmap requires.
            int width = Math.max(1, Math.min(source.getWidth() - left, Math.round(f.width())));
            int height = Math.max(1, Math.min(source.getHeight() - top, Math.round(f.height())));
            // The crop replaces the handed-over bitmap in the shared field, and that field is how
            // the caller receives the result.
            AppState.sharedBitmap = Bitmap.createBitmap(source, left, top, width, height);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * The bitmap fitted into the view, with the crop frame over it. The frame is kept in the
     * bitmap's pixels: a touch near its bottom-right corner resizes it, elsewhere inside moves it.
     */
    public static class CropView extends View {
        public final Bitmap bitmap;
        public final RectF frame;
        /**
         * toView maps bitmap pixels to view pixels. toBitmap is its inverse and maps touches back.
         * Both stay identity matrices until the first onSizeChanged.
         */
        private final Matrix toView = new Matrix();
        private final Matrix toBitmap = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The smallest side the frame may shrink to: a twentieth of the bitmap's shorter side, but
         * never less than 1 pixel. For a 1000x800 bitmap this is 40.
         */
        private final float minSize;
        /**
         * Decided once on ACTION_DOWN and kept for the rest of the gesture.
         */
        private boolean resizing;
        private float lastX, lastY;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            // The starting frame is inset by a tenth of the shorter side. A 1000x800 bitmap gives
            // an inset of 80 and a frame of (80, 80, 920, 720).
            float inset = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
            frame = new RectF(inset, inset, bitmap.getWidth() - inset, bitmap.getHeight() - inset);
            minSize = Math.max(1f, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 20f);
            paint.setStrokeWidth(4f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // CENTER keeps the bitmap's aspect ratio and may leave empty bands around it. Touches
            // in those bands map to coordinates outside the bitmap, and the move clamps below
            // handle them.
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            toView.invert(toBitmap);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            RectF shown = new RectF();
            toView.mapRect(shown, frame);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawRect(shown, paint);
            paint.setStyle(Paint.Style.FILL);
            // The filled circle marks the bottom-right corner, the only place where a touch
            // resizes the frame.
            canvas.drawCircle(shown.right, shown.bottom, 16f, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float[] p = {event.getX(), event.getY()};
            toBitmap.mapPoints(p);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The grab zone reaches a quarter of the frame's shorter side from the corner
                    // in each direction, but no less than minSize. An 840x640 frame gives 160
                    // pixels.
                    float grip = Math.max(minSize, Math.min(frame.width(), frame.height()) / 4f);
                    resizing = Math.abs(p[0] - frame.right) < grip && Math.abs(p[1] - frame.bottom) < grip;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The deltas are measured from the previous event. lastX and lastY are updated
                    // on every event, including the down, so the first move counts from the down
                    // point.
                    float dx = p[0] - lastX, dy = p[1] - lastY;
                    if (resizing) {
                        // The right and bottom edges stay at least minSize from the opposite edges
                        // and never pass the bitmap's edge.
                        frame.right = Math.min(bitmap.getWidth(), Math.max(frame.left + minSize, frame.right + dx));
                        frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.top + minSize, frame.bottom + dy));
                    } else {
                        // The move delta is clamped so the whole frame stays inside the bitmap.
                        // With frame.left at 80, a dx of -100 becomes -80.
                        dx = Math.max(-frame.left, Math.min(bitmap.getWidth() - frame.right, dx));
                        dy = Math.max(-frame.top, Math.min(bitmap.getHeight() - frame.bottom, dy));
                        frame.offset(dx, dy);
                    }
                    invalidate();
                    break;
                default:
                    break;
            }
            lastX = p[0];
            lastY = p[1];
            // Consuming every event, including the down, is what keeps the rest of the gesture
            // coming to this view.
            return true;
        }
    }
}
