package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two (pinch). The fingers are followed
 * in the parent's coordinates, which the view's own moves and scaling leave as they are.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX, lastY, lastSpan;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int count = event.getPointerCount();
        float[] p = {event.getX(0), event.getY(0), event.getX(count - 1), event.getY(count - 1)};
        view.getMatrix().mapPoints(p);
        float span = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        // a finger put down or lifted changes the count: that move only takes the new positions
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count > 1 && lastSpan > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else if (count == 1) {
                view.setTranslationX(view.getTranslationX() + p[0] - lastX);
                view.setTranslationY(view.getTranslationY() + p[1] - lastY);
            }
        }
        lastX = p[0];
        lastY = p[1];
        lastSpan = span;
        lastCount = count;
        return true;
    }
}
