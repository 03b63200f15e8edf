/*
 * Places the crop screen's result, read from AppState.sharedBitmap, by the case number fixed at
 * construction. The shared slot is emptied on a failed or cancelled answer, and after a background
 * is set.
 */
package scrapbook;

import android.app.Activity;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bumptech.glide.Glide;

import l8.AppState;
import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;

/**
 * The crop screen's answer: 0 places the cropped photo as a sticker, 1 makes it the background.
 * A cancelled crop drops the photo.
 */
public final class ScrapbookResultListener implements ActivityResultCallback<ActivityResult> {
    public final ScrapbookActivity activity;
    public final int variant;

    public ScrapbookResultListener(ScrapbookActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        ScrapbookActivity a = activity;
        // Either a non-OK code or an empty slot clears the slot, so a stale bitmap is not placed
        // by a later answer.
        if (result.getResultCode() != Activity.RESULT_OK || AppState.sharedBitmap == null) {
            AppState.sharedBitmap = null;
            return;
        }
        switch (variant) {
            case 0:
                a.addStickerFromBitmap(AppState.sharedBitmap);
                break;
            case 1:
                // Type 4 marks a picked background, which the resize task neither redraws nor
                // replaces.
                a.backgroundType = 4;
                a.backgroundImage.setColorFilter(0);
                Glide.with(a).load(AppState.sharedBitmap).into(a.backgroundImage);
                a.backgroundImage.setVisibility(View.VISIBLE);
                AppState.sharedBitmap = null;
                break;
        }
    }
}
