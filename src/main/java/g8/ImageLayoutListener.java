package g8;

import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import photo.editor.cyborgcamera.activities.FaceActivity;

/**
 * Once the photo view is laid out, gives the sticker frame the exact size of the photo as it is
 * shown (fitted in the frame's space, centred), so that the frame can be drawn into a bitmap of
 * that size; then it stops listening.
 */
public final class ImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FaceActivity activity;

    /** halfScreenWidth is the caller's; the photo's shown size needs only the laid-out view. */
    public ImageLayoutListener(FaceActivity activity, int halfScreenWidth) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Drawable photo = activity.mainImageView.getDrawable();
        int width = activity.mainImageView.getWidth();
        int height = activity.mainImageView.getHeight();
        if (photo == null || width == 0 || height == 0) {
            return;
        }
        float scale = Math.min((float) width / photo.getIntrinsicWidth(), (float) height / photo.getIntrinsicHeight());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.round(photo.getIntrinsicWidth() * scale), Math.round(photo.getIntrinsicHeight() * scale));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity.mainFrameLayout.setLayoutParams(params);
        activity.mainImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
