/*
 * Handles the editor's activity results by type. Type 0 hides the sticker count once
 * StickerConfig.isPremium is set. Type 2 builds a TextStickerView from the returned extras, adds
 * it to the main frame, selects it and opens the text panel. Every other type does nothing.
 */
package g8;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import i7.StickerConfig;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import x6.TextStickerView;

/**
 * The photo editor's screen results: 0 the buy screen, 1 unused, 2 the text screen, whose text
 * is placed as a text sticker and opened for colouring.
 */
public final class ProResultListener implements ActivityResultCallback<ActivityResult> {
    public final ProPhotoEditing activity;
    public final int type;

    public ProResultListener(ProPhotoEditing activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        switch (type) {
            case 0:
                // Checked whatever the result code, so an upgrade shows even when the buy screen
                // was left by Back.
                if (StickerConfig.isPremium) {
                    activity.binding.stickersCountText.setVisibility(View.INVISIBLE);
                }
                return;
            case 2:
                // A cancel or a result without extras returns before the current selection is
                // cleared, so nothing on screen changes.
                if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null
                        || result.getData().getExtras() == null) {
                    return;
                }
                // The previous sticker is deselected before the new one takes the border.
                activity.clearStickerSelection();
                TextStickerView textSticker = new TextStickerView(activity, result.getData().getExtras());
                activity.binding.mainFrameLayout.addView(textSticker);
                activity.textView = textSticker;
                textSticker.setBorderVisibility(true);
                activity.showPanelForTab(1);
                activity.binding.textEditingLayout.setVisibility(View.VISIBLE);
                activity.setTextTarget(true);
                return;
            default:
        }
    }
}
