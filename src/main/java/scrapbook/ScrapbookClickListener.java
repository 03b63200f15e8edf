/*
 * Turns each scrapbook button tap into work on the ScrapbookActivity, chosen by the case number
 * fixed at construction. The background cases set activity.backgroundType (1 gradient, 3 blurred
 * original) before they redraw; ScrapbookDelayedTask reads that type when it redraws at a new
 * frame size. Done and save both snapshot squarePicFrame: done passes the picture on through
 * AppState.sharedBitmap, and save writes it through SaveTask. Photo picks go out through the
 * screen's launchers, and ScrapbookResultHandler receives their answers.
 */
package scrapbook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;

import l8.AppState;
import photo.editor.cyborgcamera.ScrapBookCollageMaker.ScrapbookActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import w6.StickerView;
import tasks.SaveTask;

/**
 * The scrapbook's buttons, one case each: 0 add a photo, 1-2 gradients, 3 own background,
 * 4 original background, 5 deselect, 6 clear the sticker's colour, 7-8 and 13-17 the tabs,
 * 9 back, 10 close the sticker panel, 11 done, 12 save.
 */
public final class ScrapbookClickListener implements View.OnClickListener {
    public final ScrapbookActivity activity;
    public final int variant;

    public ScrapbookClickListener(ScrapbookActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        ScrapbookActivity a = activity;
        // The switch has no default, so a case number without a branch, such as 18, does nothing.
        switch (variant) {
            case 0:
                a.pickImageLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                break;
            case 1:
                // new colours in the same direction
                a.gradientColors[0] = a.randomColor();
                a.gradientColors[1] = a.randomColor();
                showGradient(a);
                break;
            case 2:
                // new colours, turned to the next direction
                a.gradientOrientation = a.gradientOrientation % 8 + 1;
                a.gradientColors[0] = a.randomColor();
                a.gradientColors[1] = a.randomColor();
                showGradient(a);
                break;
            case 3:
                a.pickBackgroundLauncher.launch(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
                break;
            case 4:
                // Type 3 marks the blurred original, so a later resize redraws neither a pattern
                // nor a gradient.
                a.backgroundType = 3;
                // A transparent colour filter lets the image show without a tint.
                a.backgroundImage.setColorFilter(0);
                // Blurs the source photo at radius 25, the top of the blur bar's range.
                Glide.with(a).load(a.blurBitmap(a.sourceBitmap, 25)).transition(DrawableTransitionOptions.withCrossFade()).into(a.backgroundImage);
                break;
            case 5:
                a.clearStickerBorder();
                // Closes the border colour panel only when it is open; any other open panel stays.
                if (a.borderColorLayout.getVisibility() == View.VISIBLE) {
                    a.showOptionPanel(null);
                }
                break;
            case 6:
                // Only a StickerView has a colour filter; another view, or no selection, does
                // nothing.
                if (a.currentSticker instanceof StickerView) {
                    ((StickerView) a.currentSticker).setStickerColorFiter(0);
                }
                break;
            case 7:
                a.showOptionPanel(a.patternLayout);
                break;
            case 8:
                a.showOptionPanel(a.cuteBgLayout);
                break;
            case 9:
                a.onBackPressed();
                break;
            case 10:
                a.showOptionPanel(null);
                break;
            case 11:
                // The border comes off before the capture, so the selected sticker's frame is not
                // drawn into the picture.
                a.clearStickerBorder();
                AppState.sharedBitmap = ScrapbookActivity.captureLayout(a.squarePicFrame);
                a.openActivity(ProPhotoEditing.class);
                break;
            case 12:
                a.clearStickerBorder();
                save(a, ScrapbookActivity.captureLayout(a.squarePicFrame));
                break;
            case 13:
                a.showOptionPanel(a.borderColorLayout);
                break;
            case 14:
                a.showOptionPanel(a.aspectRatioLayout);
                break;
            case 15:
                a.showOptionPanel(a.blurBgLayout);
                break;
            case 16:
                a.showOptionPanel(a.colorLayout);
                break;
            case 17:
                a.showOptionPanel(a.gradientLayout);
                break;
        }
    }

    private static void showGradient(ScrapbookActivity a) {
        // Type 1 marks a gradient, so a later resize redraws it through updateGradient.
        a.backgroundType = 1;
        a.backgroundImage.setColorFilter(0);
        a.updateGradient();
    }

    /** Writes the picture as a PNG into the app's folder and has it scanned. */
    private static void save(ScrapbookActivity a, Bitmap bitmap) {
        try {
            // The toast shows the path SaveTask returns; an IOException while writing shows the
            // failure toast instead.
            Toast.makeText(a, "Saved to " + SaveTask.save(a, bitmap, "Scrapbook_").getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(a, "Can not save this picture", Toast.LENGTH_SHORT).show();
        }
    }
}
