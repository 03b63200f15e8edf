package g8;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import photo.editor.cyborgcamera.activities.ProPhotoEditing;

/**
 * Once the photo view is laid out, gives the canvas its exact size and the sticker frame the
 * photo's exact size and place, so that the frame can be drawn into a bitmap of that size.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProPhotoEditing activity;

    public LayoutListener(ProPhotoEditing activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int width = activity.binding.mainImageView.getWidth();
        int height = activity.binding.mainImageView.getHeight();
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.binding.mainFrameLayout.getLayoutParams();
        if (width == 0 || height == 0 || (frame.width == width && frame.height == height)) {
            return;
        }
        activity.binding.canvasLayout.getLayoutParams().width = activity.binding.canvasLayout.getWidth();
        activity.binding.canvasLayout.getLayoutParams().height = activity.binding.canvasLayout.getHeight();
        frame.width = width;
        frame.height = height;
        activity.binding.mainFrameLayout.setLayoutParams(frame);
    }
}
