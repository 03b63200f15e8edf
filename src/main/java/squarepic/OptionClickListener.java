/*
 * Acts on a square fit button tap chosen by the case number fixed at construction. The gradient
 * cases change gradientColors and gradientType, then let applyGradientBackground redraw. The tab
 * cases open one option panel through showOptionPanel, and a null panel closes it. Save and done
 * both snapshot squareLayout with layoutToBitmap: save writes the picture through SaveTask, while
 * done stores it in AppState.sharedBitmap and starts the photo editor.
 */
package squarepic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;

import l8.AppState;
import photo.editor.cyborgcamera.SquareShapeImageEditing.SqurepicActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import tasks.SaveTask;

/**
 * The square fit's buttons, one case each: gradients, own background, original, save, close,
 * back, done and the six tabs.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final SqurepicActivity activity;
    public final int variant;

    public OptionClickListener(SqurepicActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        SqurepicActivity a = activity;
        switch (variant) {
            case 0: // new gradient: two new colours
                a.gradientColors[0] = a.randomColor();
                a.gradientColors[1] = a.randomColor();
                a.applyGradientBackground();
                break;
            case 1: // random gradient: new colours, turned a further 45 degrees
                a.gradientColors[0] = a.randomColor();
                a.gradientColors[1] = a.randomColor();
                // gradientType cycles through 1 to 8: 5 % 8 + 1 is 6, and 8 % 8 + 1 is 1.
                a.gradientType = a.gradientType % 8 + 1;
                a.applyGradientBackground();
                break;
            case 2: // own background: pick, then crop (s6.ResultCallback, p3.ActivityResultHandler)
                a.secondaryResultLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
                break;
            case 3: // original: the blurred photo again
                // Uses the blur bar's current progress, so the restored background matches the
                // bar; progress 0 still blurs at radius 1.
                Bitmap blurred = a.blurBitmap(a.sourceBitmap, Math.max(1, a.blurSeekBar.getProgress()));
                Glide.with(a).load(blurred).transition(DrawableTransitionOptions.withCrossFade()).into(a.bgImageView);
                // A transparent filter clears any colour tint, so the blurred photo shows as it
                // is.
                a.bgImageView.setColorFilter(Color.TRANSPARENT);
                break;
            case 4: // save: a PNG in the app's pictures folder
                try {
                    // The returned file is not used; only success or an IOException decides which
                    // toast appears.
                    SaveTask.save(a, SqurepicActivity.layoutToBitmap(a.squareLayout), "Squre_");
                    Toast.makeText(a, "Saved", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(a, "Saving Failed", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                a.showOptionPanel(null);
                break;
            case 6:
                a.onBackPressed();
                break;
            case 7: // done: the picture goes on to the photo editor
                // Shown before the capture and the screen start so the wait is covered; nothing
                // here hides it again.
                a.progressLayout.setVisibility(View.VISIBLE);
                AppState.sharedBitmap = SqurepicActivity.layoutToBitmap(a.squareLayout);
                // BaseActivity.launchActivity ignores the request code 0 and starts the editor
                // from this screen.
                a.launchActivity(0, a, new Intent(a, ProPhotoEditing.class));
                break;
            case 8:
                a.showOptionPanel(a.borderColorLayout);
                break;
            case 9:
                a.showOptionPanel(a.blurBgLayout);
                break;
            case 10:
                a.showOptionPanel(a.colorLayout);
                break;
            case 11:
                a.showOptionPanel(a.gradientLayout);
                break;
            case 12:
                a.showOptionPanel(a.patternLayout);
                break;
            case 13:
                a.showOptionPanel(a.cuteBgLayout);
                break;
            // Unknown case numbers do nothing.
            default:
                break;
        }
    }
}
