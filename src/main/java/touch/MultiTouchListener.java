package touch;

import android.view.MotionEvent;
import android.view.View;

import blendertools.ViewSelectCallback;
import photo.editor.cyborgcamera.Blender.BlenderActivity;

/**
 * A blender layer's touches: a touch selects the layer; one finger drags it, two fingers pinch
 * (down to {@link #minScale}, up to ten times), turn and drag it. Gestures work while
 * {@link #enabled}.
 */
public class MultiTouchListener implements View.OnTouchListener {
    public boolean enabled = true;
    public float minScale = 0.1f;
    private static final float MAX_SCALE = 10f;
    public final BlenderActivity activity;
    // The last touch in the parent's coordinates: the focus, and the two fingers' span and angle.
    private float lastX, lastY, lastSpan, lastAngle;

    public MultiTouchListener(BlenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ((ViewSelectCallback) activity).callback(view);
        }
        if (!enabled) {
            return true;
        }
        // The view moves under the fingers, so they are followed in its parent's coordinates.
        MotionEvent e = MotionEvent.obtain(event);
        e.transform(view.getMatrix());
        int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float x = 0, y = 0, ax = 0, ay = 0, bx = 0, by = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            if (n == 0) {
                ax = e.getX(i);
                ay = e.getY(i);
            } else if (n == 1) {
                bx = e.getX(i);
                by = e.getY(i);
            }
            x += e.getX(i);
            y += e.getY(i);
            n++;
        }
        e.recycle();
        x /= n;
        y /= n;
        float span = n > 1 ? (float) Math.hypot(bx - ax, by - ay) : 0;
        float angle = n > 1 ? (float) Math.toDegrees(Math.atan2(by - ay, bx - ax)) : 0;
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            if (n > 1 && lastSpan > 0) {
                float scale = Math.max(minScale, Math.min(MAX_SCALE, view.getScaleX() * span / lastSpan));
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        return true;
    }
}
