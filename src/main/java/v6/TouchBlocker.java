package v6;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the view it is set on. Case 2, the eraser's zoom mode: one finger pans the view,
 * two fingers pinch it larger or smaller.
 */
public final class TouchBlocker implements View.OnTouchListener {
    private final int variant;
    private float lastX, lastY;
    private int lastCount;
    private float startDistance, startScale;

    public TouchBlocker(int variant) {
        this.variant = variant;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (variant) {
            case 2:
                zoom(view, event);
                break;
            default:
                break;
        }
        return true;
    }

    private void zoom(View view, MotionEvent event) {
        int action = event.getActionMasked(), count = event.getPointerCount();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // the view's own coordinates are unscaled: times the scale gives the distance on screen
            startDistance = distance(event) * view.getScaleX();
            startScale = view.getScaleX();
        } else if (action == MotionEvent.ACTION_MOVE && count > 1) {
            float scale = startScale * distance(event) * view.getScaleX() / startDistance;
            view.setScaleX(Math.max(0.5f, Math.min(8f, scale)));
            view.setScaleY(view.getScaleX());
        } else if (action == MotionEvent.ACTION_MOVE && lastCount == 1) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
        }
        // after a pinch the pan starts again from the finger that stays
        lastCount = count;
        lastX = event.getRawX();
        lastY = event.getRawY();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
