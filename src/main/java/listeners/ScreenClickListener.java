package listeners;

import android.content.Intent;
import android.view.View;

import photo.editor.cyborgcamera.activities.BuyActivity;
import photo.editor.cyborgcamera.activities.FaceActivity;
import photo.editor.cyborgcamera.imageblur.BlurActivity;

/**
 * The app's own click listener: each screen passes itself and a case number.
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final Object target;
    public final int variant;

    public ScreenClickListener(Object target, int variant) {
        this.target = target;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 8: // the blur screen's close button hides its options panel
                ((BlurActivity) target).blurPanel.setVisibility(View.GONE);
                break;
            case 7: // the face screen's sticker count opens the purchase screen
                FaceActivity face = (FaceActivity) target;
                face.activityResultLauncher.launch(new Intent(face, BuyActivity.class));
                break;
            default:
                break;
        }
    }
}
