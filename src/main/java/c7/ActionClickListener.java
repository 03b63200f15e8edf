/*
 * Turns each collage button tap into a call on the activity, picking the action by the variant
 * fixed when the listener was made. Cases 0 to 3 change the screen's panels, gradient or
 * navigation. Cases 4 and 5 first render the puzzle view into a bitmap. Done passes that bitmap on
 * through a static field, and save writes it with SaveTask.
 */
package c7;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;


import java.io.IOException;

import l8.AppState;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;
import tasks.SaveTask;

/**
 * The collage screen's buttons: 0 closes the option panel, 1 turns the gradient 45 degrees, 2 gives
 * it new colours, 3 goes back, 4 (done) hands the collage to the photo editor, 5 saves it as a PNG.
 */
public class ActionClickListener implements View.OnClickListener {
    public final CollageMakerActivity activity;
    public final int variant;

    public ActionClickListener(CollageMakerActivity activity, int variant) {
        this.activity = activity;
        this.variant = variant;
    }

    @Override
    public void onClick(View view) {
        switch (variant) {
            case 0:
                activity.optionPanel.setVisibility(View.GONE);
                activity.footerLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Cycles the gradient type through 1 to 8: 3 becomes 4, and 8 (or 0) becomes 1.
                activity.setGradientType(activity.getGradientType() % 8 + 1);
                activity.applyGradientBackground();
                break;
            case 2:
                // Both colours are set before the background is rebuilt, so one redraw shows the
                // new pair.
                activity.getGradientColors()[0] = activity.randomColor();
                activity.getGradientColors()[1] = activity.randomColor();
                activity.applyGradientBackground();
                break;
            case 3:
                activity.onBackPressed();
                break;
            case 4:
                // createBitmap drops the selection outline first. The bitmap must be in AppState
                // before openScreen so the editor finds it there.
                AppState.sharedBitmap = activity.puzzleView.createBitmap();
                activity.openScreen(ProPhotoEditing.class);
                break;
            case 5:
                save(activity.puzzleView.createBitmap());
                break;
        }
    }

    private void save(Bitmap bitmap) {
        try {
            // The toast shows the path SaveTask returns; any IOException falls to the generic
            // message below.
            Toast.makeText(activity, "Saved to " + SaveTask.save(activity, bitmap, "Collage_").getPath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, "Something Went Wrong!!!", Toast.LENGTH_SHORT).show();
        }
    }
}
