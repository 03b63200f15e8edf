/*
 * Shows one placed sticker and turns touches on it into edits of its own view properties.
 * setComponentInfo loads the bitmap and applies the info's size, place and angle to the view.
 * getComponentInfo reads them back into the same object, so setComponentInfo must come first.
 * onDraw puts the alpha, tint or hue state into paint and hands an inset box to drawContent, which
 * subclasses override to draw something else. onTouchEvent picks an action on the first finger and
 * snapshots the view's geometry with remember(); each move recomputes place, size or angle from
 * that snapshot rather than from the last move, so small errors don't add up.
 */
package w6;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker placed on a frame: a bitmap, an asset or a file, drawn inside its box. While its
 * border shows, the top-left handle deletes it and the bottom-right handle scales and rotates
 * it; one finger elsewhere drags it, and two fingers scale and rotate it. Alpha (0-100, 100
 * opaque), hue (0-360 degrees) and a colour tint change how it is drawn.
 */
public class StickerView extends View {
    /**
     * Paths with this prefix are opened from the app's assets with the prefix removed; any other
     * path is decoded as a file.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * The gesture in progress: set on ACTION_DOWN or on the second finger, and reset to NONE on up
     * or cancel.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3, DELETE = 4;

    /** 1 while a picked photo is placed: its box then takes the photo's proportions. */
    public static int mode;
    /**
     * Told about touches, moves and deletion; every call site checks it for null, so a sticker
     * also works without one.
     */
    public StickerViewListener viewListener;

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels (24 px at density 2): the radius of each handle circle and the inset of the
     * drawn box on every side; the border stroke is a sixth of it.
     */
    private final float handle;
    private StickerComponentInfo componentInfo;
    private Bitmap bitmap;
    private boolean borderVisible;
    /**
     * Opacity percentage; onDraw maps it to 0-255 with integer maths, so 50 gives 127.
     */
    private int alphaProg = 100;
    private int hueProg;
    /**
     * A non-zero tint wins over the hue in onDraw; setting a tint leaves hueProg stored, so
     * clearing the tint to 0 brings the hue back.
     */
    private int tintColor;

    private int action = NONE;
    /**
     * The first finger's place in parent coordinates at ACTION_DOWN, the origin that a drag is
     * measured from.
     */
    private float[] start = new float[2];
    /**
     * The view's geometry when the current gesture began, plus the reference distance and angle
     * that later moves are divided by and subtracted from.
     */
    private float startX, startY, startWidth, startHeight, startRotation, startDistance, startAngle;
    /**
     * The view's centre in parent coordinates, the pivot for handle drags.
     */
    private float centerX, centerY;

    public StickerView(Context context) {
        super(context);
        handle = 12 * context.getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(handle / 6);
    }

    public void setComponentInfo(StickerComponentInfo info) {
        componentInfo = info;
        // A bitmap already in the info wins over its path; a path that fails to load leaves bitmap
        // null, and the sticker then draws only its border.
        bitmap = info.bitmap != null ? info.bitmap : load(info.path);
        // Only in mode 1 is the box reshaped: the width stays, the height takes the bitmap's
        // ratio, and y moves by half the change to keep the vertical centre. For example, 300x300
        // with a 400x200 photo becomes 300x150 with y raised by 75.
        if (mode == 1 && bitmap != null) {
            int height = info.width * bitmap.getHeight() / bitmap.getWidth();
            info.y += (info.height - height) / 2;
            info.height = height;
        }
        // Size goes into fresh layout params, which replace any the view had; place and angle go
        // into the view's X, Y and rotation.
        setLayoutParams(new ViewGroup.LayoutParams(info.width, info.height));
        setX(info.x);
        setY(info.y);
        setRotation(info.rotation);
    }

    /** The info given, brought up to the sticker's place, size and angle now. */
    public StickerComponentInfo getComponentInfo() {
        // The casts drop the fractions of a pixel that drags and transforms leave.
        componentInfo.x = (int) getX();
        componentInfo.y = (int) getY();
        componentInfo.width = getLayoutParams().width;
        componentInfo.height = getLayoutParams().height;
        componentInfo.rotation = getRotation();
        return componentInfo;
    }

    private Bitmap load(String path) {
        if (path == null) {
            return null;
        }
        if (!path.startsWith(ASSET_PREFIX)) {
            return BitmapFactory.decodeFile(path);
        }
        try (InputStream in = getContext().getAssets().open(path.substring(ASSET_PREFIX.length()))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;
        invalidate();
    }

    public int getAlphaProg() {
        return alphaProg;
    }

    public void setAlphaProg(int progress) {
        alphaProg = progress;
        invalidate();
    }

    public int getHueProg() {
        return hueProg;
    }

    /** Turns the sticker's colours round the colour wheel by progress degrees; the tint is dropped. */
    public void setHueProg(int progress) {
        hueProg = progress;
        tintColor = 0;
        invalidate();
    }

    /** Paints the sticker's shape in color; 0 clears the tint. */
    public void setStickerColorFiter(int color) {
        tintColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The inset keeps the handle circles, centred on the box's corners, inside the view: a
        // 200x150 view with handle 24 gives a 152x102 box.
        RectF box = new RectF(handle, handle, getWidth() - handle, getHeight() - handle);
        paint.setAlpha(alphaProg * 255 / 100);
        if (tintColor != 0) {
            paint.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
        } else if (hueProg != 0) {
            paint.setColorFilter(new ColorMatrixColorFilter(hueMatrix(hueProg)));
        } else {
            // paint is reused on every frame, so without this reset an earlier tint or hue would
            // stay.
            paint.setColorFilter(null);
        }
        drawContent(canvas, box);
        // Drawn after the content so the frame and handles sit on top of it.
        if (borderVisible) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(box, borderPaint);
            borderPaint.setStyle(Paint.Style.FILL);
            borderPaint.setColor(0xFFE53935);
            canvas.drawCircle(handle, handle, handle, borderPaint);
            borderPaint.setColor(0xFF1E88E5);
            canvas.drawCircle(getWidth() - handle, getHeight() - handle, handle, borderPaint);
        }
    }

    /** Draws the bitmap centred in box, keeping its proportions. */
    protected void drawContent(Canvas canvas, RectF box) {
        if (bitmap == null) {
            return;
        }
        // Fit scale: a 100x50 bitmap in a 152x102 box gets min(1.52, 2.04) = 1.52, so it is drawn
        // at 152x76, centred vertically.
        float scale = Math.min(box.width() / bitmap.getWidth(), box.height() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        RectF dst = new RectF(box.centerX() - w / 2, box.centerY() - h / 2, box.centerX() + w / 2, box.centerY() + h / 2);
        canvas.drawBitmap(bitmap, null, dst, paint);
    }

    /** A hue rotation that keeps each colour's lightness. */
    private static ColorMatrix hueMatrix(int degrees) {
        // At 0 degrees cos is 1 and sin is 0, which reduces the matrix to the identity; onDraw
        // doesn't use it at 0 anyway.
        double radians = Math.toRadians(degrees);
        float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
        float r = 0.213f, g = 0.715f, b = 0.072f;
        return new ColorMatrix(new float[]{
                r + c * (1 - r) - s * r, g - c * g - s * g, b - c * b + s * (1 - b), 0, 0,
                r - c * r + s * 0.143f, g + c * (1 - g) + s * 0.140f, b - c * b - s * 0.283f, 0, 0,
                r - c * r - s * (1 - r), g - c * g + s * g, b + c * (1 - b) + s * b, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** A pointer's place in the parent's coordinates, whatever the sticker's angle. */
    private float[] inParent(MotionEvent event, int index) {
        // getMatrix holds the view's translation, rotation and scale relative to its layout
        // position, so mapping the local point and adding left and top gives parent coordinates.
        // Unlike event.getX, these don't shift as the sticker moves under the finger, so drag
        // offsets and angles stay steady.
        float[] point = {event.getX(index), event.getY(index)};
        getMatrix().mapPoints(point);
        point[0] += getLeft();
        point[1] += getTop();
        return point;
    }

    /**
     * Must run at each gesture start, since every move is computed from these values.
     */
    private void remember() {
        startX = getX();
        startY = getY();
        startWidth = getWidth();
        startHeight = getHeight();
        startRotation = getRotation();
        centerX = startX + startWidth / 2;
        centerY = startY + startHeight / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                remember();
                start = inParent(event, 0);
                // Hit tests use local coordinates and accept twice the handle radius around each
                // handle's centre, 48 px with handle 24. They apply only while the border shows,
                // and the delete handle is tested first where the two overlap.
                if (borderVisible && Math.hypot(event.getX() - handle, event.getY() - handle) <= 2 * handle) {
                    action = DELETE;
                } else if (borderVisible && Math.hypot(event.getX() - getWidth() + handle, event.getY() - getHeight() + handle) <= 2 * handle) {
                    action = HANDLE;
                    // A handle drag scales by the finger's distance from the centre and turns by
                    // its angle around it, both relative to where the finger first landed.
                    startDistance = (float) Math.hypot(start[0] - centerX, start[1] - centerY);
                    startAngle = angle(centerX, centerY, start[0], start[1]);
                } else {
                    action = DRAG;
                }
                if (viewListener != null) {
                    viewListener.onTouchDown(this);
                }
                // Returning true claims the gesture, so its later events come to this view.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third is ignored, and a press that
                // began on the delete handle doesn't turn into a pinch.
                if (event.getPointerCount() == 2 && action != DELETE) {
                    // The snapshot is taken again so that a pinch after a drag starts from where
                    // the drag left the sticker.
                    remember();
                    float[] a = inParent(event, 0), b = inParent(event, 1);
                    startDistance = (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
                    startAngle = angle(a[0], a[1], b[0], b[1]);
                    action = PINCH;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] p = inParent(event, 0);
                if (action == DRAG) {
                    setX(startX + p[0] - start[0]);
                    setY(startY + p[1] - start[1]);
                } else if (action == HANDLE) {
                    transform((float) Math.hypot(p[0] - centerX, p[1] - centerY) / startDistance,
                            angle(centerX, centerY, p[0], p[1]) - startAngle);
                } else if (action == PINCH && event.getPointerCount() >= 2) {
                    float[] q = inParent(event, 1);
                    transform((float) Math.hypot(q[0] - p[0], q[1] - p[1]) / startDistance,
                            angle(p[0], p[1], q[0], q[1]) - startAngle);
                } else {
                    // Reached when no action applies, which includes a pinch after one of its
                    // fingers lifted: nothing moves and the listener isn't told.
                    return true;
                }
                if (viewListener != null) {
                    viewListener.onMove();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Deletion needs the finger to lift still inside the delete handle's area; lifting
                // anywhere else counts as an ordinary touch up.
                if (action == DELETE && Math.hypot(event.getX() - handle, event.getY() - handle) <= 2 * handle) {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    if (viewListener != null) {
                        viewListener.onDelete();
                    }
                } else if (viewListener != null) {
                    viewListener.onTouchUp();
                }
                action = NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets the action without telling the listener.
                action = NONE;
                return true;
            default:
                return true;
        }
    }

    private static float angle(float x1, float y1, float x2, float y2) {
        // Degrees from the first point to the second, from -180 to 180, with y growing downward:
        // (0,0) to (0,10) gives 90.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }

    /** Scales the box from the gesture's start, about its centre, and turns it by degrees. */
    private void transform(float scale, float degrees) {
        // The width scales from the gesture's start with a floor of 4 handles. The height follows
        // the start's aspect ratio with the same floor, so 200x100 at scale 1.5 becomes 300x150.
        int width = Math.max((int) (startWidth * scale), (int) (4 * handle));
        int height = Math.max((int) (startHeight * width / startWidth), (int) (4 * handle));
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        // Shifting by half the size change keeps the centre fixed: growing from 200 to 300 moves X
        // left by 50.
        setX(startX + (startWidth - width) / 2);
        setY(startY + (startHeight - height) / 2);
        // The angle is set from the start rotation each time rather than added on every move.
        setRotation(startRotation + degrees);
    }
}
