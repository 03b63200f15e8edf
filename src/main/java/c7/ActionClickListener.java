package c7;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import l8.AppState;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;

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
                activity.setGradientType(activity.getGradientType() % 8 + 1);
                activity.applyGradientBackground();
                break;
            case 2:
                activity.getGradientColors()[0] = activity.randomColor();
                activity.getGradientColors()[1] = activity.randomColor();
                activity.applyGradientBackground();
                break;
            case 3:
                activity.onBackPressed();
                break;
            case 4:
                AppState.sharedBitmap = activity.puzzleView.createBitmap();
                activity.openScreen(ProPhotoEditing.class);
                break;
            case 5:
                save(activity.puzzleView.createBitmap());
                break;
        }
    }

    private void save(Bitmap bitmap) {
        File dir = c_2.a(activity);
        File file = new File(dir, "Collage_" + System.currentTimeMillis() + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(activity, "Something Went Wrong!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        Toast.makeText(activity, "Saved to " + file.getPath(), Toast.LENGTH_SHORT).show();
    }
}
