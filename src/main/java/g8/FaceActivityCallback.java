package g8;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import i7.StickerConfig;
import photo.editor.cyborgcamera.activities.FaceActivity;
import w6.StickerView;
import w6.StickerViewListener;

/**
 * The face screen's answers: back from the purchase screen, a bought upgrade hides the sticker
 * count and the ad; a touched sticker becomes the selected one, with its panel and sliders; the
 * panel steps aside while a sticker moves, and closes when it is deleted.
 */
public final class FaceActivityCallback implements ActivityResultCallback<ActivityResult>, StickerViewListener {
    public final FaceActivity activity;

    public FaceActivityCallback(FaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        if (StickerConfig.isPremium) {
            activity.stickersCountView.setVisibility(View.INVISIBLE);
            activity.adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTouchDown(View view) {
        FaceActivity a = activity;
        if (view != a.selectedView) {
            a.hideStickerBorder();
            a.selectedView = view;
            StickerView sticker = (StickerView) view;
            a.stickerHueBar.setProgress(sticker.getHueProg());
            a.stickerAlphaBar.setProgress(sticker.getAlphaProg());
            boolean plain = sticker.getComponentInfo().type.equals("STICKER");
            a.hueLayout.setVisibility(plain ? View.GONE : View.VISIBLE);
            a.horizontalPicker.setVisibility(plain ? View.GONE : View.VISIBLE);
            a.horizontalPicker2.setVisibility(plain ? View.VISIBLE : View.GONE);
        }
        ((StickerView) view).setBorderVisibility(true);
        if (a.stickerEditLayout.getVisibility() == View.GONE) {
            a.showPanel(a.stickerEditLayout);
        }
    }

    @Override
    public void onTouchUp() {
        activity.stickerEditLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMove() {
        activity.stickerEditLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onEdit() {}

    @Override
    public void onDelete() {
        activity.showPanel(null);
    }
}
