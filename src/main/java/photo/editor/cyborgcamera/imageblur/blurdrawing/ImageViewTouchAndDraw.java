package photo.editor.cyborgcamera.imageblur.blurdrawing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import imagezoom.BlurImageView;
import imagezoom.DrawMode;

/**
 * The blur screen's image layer: its touches pan and pinch only in {@link DrawMode#IMAGE}; the
 * screen draws the strokes itself.
 */
public class ImageViewTouchAndDraw extends BlurImageView {
    private DrawMode drawMode;

    public ImageViewTouchAndDraw(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawMode(DrawMode drawMode) {
        this.drawMode = drawMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawMode == DrawMode.IMAGE && super.onTouchEvent(event);
    }
}
