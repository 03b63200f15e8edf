/*
 * Robolectric tests for the eraser screen. Each test writes a 100x100 photo to a temporary PNG,
 * puts its Uri in AppState.defaultImage, runs AsyncTasks inline and builds the activity. Touches
 * given in photo pixels are converted to view pixels and sent to mainLayout, after a mode button
 * such as erase, restore, auto, lasso or zoom has been clicked. Results are read as the alpha of
 * pixels in eraserView's final bitmap. Further tests cover the seek bars, undo and redo, the
 * background preview, saving through FeatherActivity and the cancel dialog.
 */
package photo.editor.cyborgcamera.MagicEraser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Touches;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserActivityTest {
    /**
     * SIZE is the photo's side in pixels. The touch mapping assumes the photo is fitted into the
     * view with one scale and centred.
     */
    private static final int SIZE = 100;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Opens the eraser as the home screen does: the picked photo's Uri in AppState.defaultImage. */
    private EraserActivity open(Bitmap photo) throws Exception {
        File file = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppState.defaultImage = Uri.fromFile(file);
        // AsyncTask work runs on the calling thread, so loading finishes during setup and the idle
        // that follows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EraserActivity activity = Robolectric.buildActivity(EraserActivity.class).setup().get();
        // Idling runs whatever the loading posted back to the main thread before any assert.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private EraserActivity open(int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return open(photo);
    }

    /** One pointer per pair of bitmap coordinates, sent to main_rel in the view's pixels. */
    private static void touch(EraserActivity activity, int action, float... bitmapXY) {
        View view = activity.eraserView;
        // This is a fit-centre mapping. For a 1080x1500 view, scale is 10.8, left is 0 and top is
        // (1500 − 1080)/2 = 210, so photo point (50,50) lands at (540, 750).
        float scale = Math.min(view.getWidth(), view.getHeight()) / (float) SIZE;
        float left = (view.getWidth() - SIZE * scale) / 2, top = (view.getHeight() - SIZE * scale) / 2;
        float[] xy = bitmapXY.clone();
        // Even indexes are x coordinates and take the left offset; odd indexes are y coordinates
        // and take the top offset.
        for (int i = 0; i < xy.length; i++) xy[i] = (i % 2 == 0 ? left : top) + xy[i] * scale;
        sendTouch(activity, action, xy);
    }

    private static void sendTouch(EraserActivity activity, int action, float... xy) {
        activity.mainLayout.dispatchTouchEvent(Touches.event(action, xy));
    }

    private static void stroke(EraserActivity activity, float x1, float y1, float x2, float y2) {
        // Each stroke is one down, one move and one up; equal start and end points make it a tap.
        touch(activity, MotionEvent.ACTION_DOWN, x1, y1);
        touch(activity, MotionEvent.ACTION_MOVE, x2, y2);
        touch(activity, MotionEvent.ACTION_UP, x2, y2);
    }

    private static int alpha(EraserActivity activity, int x, int y) {
        return Color.alpha(activity.eraserView.getFinalBitmap().getPixel(x, y));
    }

    private static void click(EraserActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void opensWithThePickedPhotoInZoomMode() throws Exception {
        EraserActivity activity = open(Color.RED);
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
        assertEquals(Color.RED, activity.eraserView.getFinalBitmap().getPixel(50, 50));
        stroke(activity, 20, 50, 80, 50);  // zoom mode: the photo stays whole
        assertEquals(255, alpha(activity, 50, 50));
    }

    @Test
    public void eraseClearsAlongTheFinger() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.erase_btn_rel);
        stroke(activity, 20, 50, 40, 50);
        // The stroke runs along y = 50 from x 20 to 40, so its middle is cleared while a point 30
        // px below it and a point past its end keep full alpha.
        assertEquals(0, alpha(activity, 30, 50));
        assertEquals(255, alpha(activity, 30, 80));
        assertEquals(255, alpha(activity, 70, 50));
    }

    @Test
    public void restorePaintsThePhotoBack() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.erase_btn_rel);
        // The whole 20..80 line is erased first, then only 20..40 is restored, so (30,50) is red
        // again and (70,50) stays clear.
        stroke(activity, 20, 50, 80, 50);
        click(activity, R.id.restore_btn_lay);
        assertEquals(View.VISIBLE, activity.restoreModeImage.getVisibility());
        stroke(activity, 20, 50, 40, 50);
        assertEquals(Color.RED, activity.eraserView.getFinalBitmap().getPixel(30, 50));
        assertEquals(0, alpha(activity, 70, 50));
    }

    @Test
    public void autoClearsTheTouchedColoursJoinedRegion() throws Exception {
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The left half is red and the rest blue, except for a separate 10x10 red island at x
        // 75..84, y 45..54.
        for (int x = 0; x < SIZE; x++)
            for (int y = 0; y < SIZE; y++)
                if (x < 50 || (x >= 75 && x < 85 && y >= 45 && y < 55)) photo.setPixel(x, y, Color.RED);
        EraserActivity activity = open(photo);
        click(activity, R.id.auto_btn_lay);
        // A tap inside the red half clears every red pixel joined to it, down to (49,90), while
        // the blue area and the island stay.
        stroke(activity, 20, 50, 20, 50);
        assertEquals(0, alpha(activity, 10, 10));
        assertEquals(0, alpha(activity, 49, 90));
        assertEquals(255, alpha(activity, 60, 50));
        assertEquals(255, alpha(activity, 80, 50));  // red, but not joined to the touched region
    }

    private static void drawSquareLasso(EraserActivity activity) {
        touch(activity, MotionEvent.ACTION_DOWN, 30, 30);
        touch(activity, MotionEvent.ACTION_MOVE, 70, 30);
        touch(activity, MotionEvent.ACTION_MOVE, 70, 70);
        touch(activity, MotionEvent.ACTION_MOVE, 30, 70);
        touch(activity, MotionEvent.ACTION_UP, 30, 70);
    }

    @Test
    public void lassoCutsInsideOrOutside() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.lasso_btn_lay);
        drawSquareLasso(activity);
        // Closing the lasso starts an animation on the inside-cut label, and choosing inside cut
        // stops it and clears only the enclosed square.
        assertNotNull(activity.insideCutText.getAnimation());
        click(activity, R.id.inside_cut_lay);
        assertNull(activity.insideCutText.getAnimation());
        assertEquals(0, alpha(activity, 50, 50));
        assertEquals(255, alpha(activity, 10, 10));

        // Undo brings the inside cut back before a second lasso is drawn and cut from outside,
        // which clears both (10,10) and (90,90).
        click(activity, R.id.undo_eraser);
        drawSquareLasso(activity);
        click(activity, R.id.outside_cut_lay);
        assertEquals(255, alpha(activity, 50, 50));
        assertEquals(0, alpha(activity, 10, 10));
        assertEquals(0, alpha(activity, 90, 90));
    }

    @Test
    public void barsSetBrushSizeOffsetAndThreshold() throws Exception {
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(100, 100, 100));
        for (int x = 0; x < SIZE; x++)
            for (int y = 60; y < SIZE; y++) photo.setPixel(x, y, Color.rgb(140, 140, 140));
        EraserActivity activity = open(photo);
        // Photo pixels are converted to bar units with the same fit scale that touch uses, taking
        // the view's width as the fitted side.
        float scale = activity.eraserView.getWidth() / (float) SIZE;
        click(activity, R.id.erase_btn_rel);
        activity.offsetSeekBar.setProgress(150 + Math.round(10 * scale));  // 10 photo pixels below the finger
        // The radius is 4 photo pixels, so a tap at (50,20) shifted 10 px down clears (50,30). The
        // finger's own point (50,20) is untouched, and (57,30) lies 7 px away, outside the brush.
        activity.radiusSeekBar.setProgress(Math.round(4 * scale));
        // Moving the offset bar also moves the lasso's offset bar to the same value.
        assertEquals(activity.offsetSeekBar.getProgress(), activity.lassoOffsetSeekBar.getProgress());
        stroke(activity, 50, 20, 50, 20);
        assertEquals(0, alpha(activity, 50, 30));
        assertEquals(255, alpha(activity, 50, 20));
        assertEquals(255, alpha(activity, 57, 30));

        click(activity, R.id.auto_btn_lay);
        // Progress 150 is the bar's zero offset. A threshold of 50 exceeds the 40-step gap between
        // the greys, so one tap in the top band also clears the bottom band at (90,90).
        activity.offsetSeekBar.setProgress(150);
        activity.thresholdSeekBar.setProgress(50);  // the two greys lie 40 apart
        stroke(activity, 10, 10, 10, 10);
        assertEquals(0, alpha(activity, 90, 90));
    }

    @Test
    public void undoBringsTheStrokeBackAndRedoErasesItAgain() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.erase_btn_rel);
        stroke(activity, 20, 50, 40, 50);
        click(activity, R.id.undo_eraser);
        // Undo restores the erased stroke, and redo erases it again.
        assertEquals(255, alpha(activity, 30, 50));
        click(activity, R.id.redo_eraser);
        assertEquals(0, alpha(activity, 30, 50));
    }

    @Test
    public void backgroundButtonCyclesThePreview() throws Exception {
        EraserActivity activity = open(Color.RED);
        // The preview behind the photo starts white, and one press of the background button turns
        // it black.
        assertEquals(Color.WHITE, ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap().getPixel(0, 0));
        click(activity, R.id.btn_bg);
        assertEquals(Color.BLACK, ((BitmapDrawable) activity.backgroundImage.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void zoomModePinchesAndPansThePhoto() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.erase_btn_rel);
        click(activity, R.id.zoom_btn_lay);
        // These touches are raw view coordinates, not photo pixels. Two fingers 100 px apart
        // spread to 200 apart, doubling mainLayout's scale.
        sendTouch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        sendTouch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        sendTouch(activity, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        sendTouch(activity, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 100, 250, 100);
        sendTouch(activity, MotionEvent.ACTION_UP, 50, 100);
        assertEquals(2f, activity.mainLayout.getScaleX(), 0.01f);

        // A one-finger drag of (30, 40) then becomes the layout's translation, and the photo
        // itself stays unerased.
        sendTouch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        sendTouch(activity, MotionEvent.ACTION_MOVE, 130, 140);
        sendTouch(activity, MotionEvent.ACTION_UP, 130, 140);
        assertEquals(30f, activity.mainLayout.getTranslationX(), 0.01f);
        assertEquals(40f, activity.mainLayout.getTranslationY(), 0.01f);
        assertEquals(255, alpha(activity, 50, 50));
    }

    @Test
    public void saveOpensFeatherWhichSavesTheSoftenedCutOut() throws Exception {
        EraserActivity activity = open(Color.RED);
        click(activity, R.id.erase_btn_rel);
        stroke(activity, 20, 50, 80, 50);
        // Saving starts FeatherActivity with the original Uri as its data and leaves the cut-out,
        // with the stroke transparent, in AppState.sharedBitmap.
        click(activity, R.id.main_save);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(AppState.defaultImage, intent.getData());
        assertEquals(0, Color.alpha(AppState.sharedBitmap.getPixel(50, 50)));

        // FeatherActivity is built from the exact intent the eraser started.
        FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, intent).setup().get();
        feather.<android.widget.SeekBar>findViewById(R.id.feather_seekbar).setProgress(5);
        feather.findViewById(R.id.feather_save).performClick();
        // Only .png files in the pictures folder are counted, and the single one must also have
        // been handed to the media scanner.
        File[] saved = AppUtils.picturesFolder(feather).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        // After a feather of 5, the stroke stays clear and pixels 30 px above it stay opaque.
        assertEquals(0, Color.alpha(png.getPixel(50, 50)));
        assertEquals(255, Color.alpha(png.getPixel(50, 20)));
        int edge = Color.alpha(png.getPixel(50, 39));  // just above the erased stroke
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertTrue(feather.isFinishing());
    }

    @Test
    public void cancelAsksBeforeLeaving() throws Exception {
        EraserActivity activity = open(Color.RED);
        // Cancel shows a confirmation dialog, and its positive button finishes the activity once
        // the looper has run.
        click(activity, R.id.main_cancel);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
