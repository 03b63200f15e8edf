/*
 * Tests the blur screen end to end by placing a striped photo in AppState.sharedBitmap, opening
 * BlurActivity with Robolectric and driving it through its own views: button clicks, seek bars and
 * touch events on the top image layer. Strokes are given in bitmap coordinates and mapped through
 * the layer's image matrix, so they land on the same pixels whatever fit or zoom is applied.
 * Results are checked by composing the output bitmap and reading grey levels, or by watching
 * dialogs, started intents, saved files and panel visibility. Background work is awaited by idling
 * the main looper until a condition holds.
 */
package photo.editor.cyborgcamera.imageblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Touches;

import utils.AppUtils;

/**
 * Native graphics mode makes bitmaps hold and draw real pixels, which the grey-level checks below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurActivityTest {

    /** Black and white one-pixel columns: the blur turns them grey. */
    private static Bitmap stripes(int width, int height) {
        // Even columns are black and odd ones white, so a blur that averages neighbouring columns
        // gives about 127 in every channel.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                photo.setPixel(x, y, x % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return photo;
    }

    private static BlurActivity open(Bitmap photo) {
        // The activity takes its photo from this shared field during setup, which is why the field
        // must be set before buildActivity.
        AppState.sharedBitmap = photo;
        return Robolectric.buildActivity(BlurActivity.class).setup().get();
    }

    /** A touch of one or more fingers on the top layer, at the given view points. */
    private static void touch(BlurActivity activity, int action, float... xy) {
        activity.maskImage.dispatchTouchEvent(Touches.event(action, xy));
    }

    /** A finger drawn along row {@code y} of the bitmap, from column x0 to x1. */
    private static void stroke(BlurActivity activity, float x0, float x1, float y) {
        // The layer's matrix maps bitmap pixels to view pixels, so each bitmap point is mapped
        // before dispatch and the stroke covers the intended bitmap row.
        Matrix matrix = activity.maskImage.getImageMatrix();
        float[] point = {x0, y};
        matrix.mapPoints(point);
        touch(activity, MotionEvent.ACTION_DOWN, point);
        // For 20 to 180 this sends moves at 25, 30, …, 180, which is 32 moves; if x1 is under x0 +
        // 5, no move is sent and UP reuses the DOWN point.
        for (float x = x0 + 5; x <= x1; x += 5) {
            point = new float[]{x, y};
            matrix.mapPoints(point);
            touch(activity, MotionEvent.ACTION_MOVE, point);
        }
        // UP is sent at the last mapped point, so the finger lifts where it stopped.
        touch(activity, MotionEvent.ACTION_UP, point);
    }

    private static int red(BlurActivity activity, int x, int y) {
        // The stripes and their blur are grey, so the red channel alone gives the grey level of
        // the composed output.
        return Color.red(activity.composeResultBitmap().getPixel(x, y));
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop polls for up to 10 seconds, running main-looper tasks between 20 ms sleeps so
        // that posted results are delivered; the final assert fails the test if the time runs out.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void opensWithThePhotoNarrowedToTheScreenAndTheBlurHidden() {
        BlurActivity activity = open(stripes(640, 200));
        // Setup consumes the shared bitmap and clears the field, and the 640 × 200 photo is halved
        // to 320 × 100, which keeps its 3.2 : 1 ratio.
        assertEquals(null, AppState.sharedBitmap);
        assertEquals(320, activity.originalBitmap.getWidth());
        assertEquals(100, activity.originalBitmap.getHeight());
        assertEquals(activity.blurredBitmap, ((BitmapDrawable) activity.blurImage.getDrawable()).getBitmap());
        assertTrue(activity.composeResultBitmap().sameAs(activity.originalBitmap));
        assertTrue(activity.eraseMode);
        RectF shown = new RectF(0, 0, 320, 100); // fitted and centred, both layers alike
        activity.maskImage.getImageMatrix().mapRect(shown);
        // The mapped rectangle's centre must sit within 1 px of the view's middle, which shows the
        // photo is centred vertically.
        assertEquals(activity.maskImage.getHeight() / 2f, shown.centerY(), 1);
        assertEquals(activity.maskImage.getImageMatrix(), activity.blurImage.getImageMatrix());
    }

    @Test
    public void blurBrushBlursOnlyUnderTheStroke() {
        BlurActivity activity = open(stripes(200, 100));
        // Clicking this button selects the blur brush; without it a stroke does nothing visible,
        // because the screen opens in erase mode.
        activity.findViewById(R.id.blurLayout).performClick();
        stroke(activity, 20, 180, 30);
        // Column 100 under the stroke averages to about 127, while row 90 lies 60 rows below the
        // stroke and stays black.
        assertEquals(127, red(activity, 100, 30), 6);
        assertEquals(0, red(activity, 100, 90));
    }

    @Test
    public void unBlurBrushBringsTheSharpPhotoBack() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.blurLayout).performClick();
        stroke(activity, 20, 180, 50);
        // This button switches to the un-blur brush and hides the intensity options.
        activity.findViewById(R.id.undoLayout).performClick();
        assertEquals(View.INVISIBLE, activity.intensityOptionLayout.getVisibility());
        stroke(activity, 20, 90, 50);
        // Column 50 is inside the second stroke, so it is black again; column 150 lies beyond x =
        // 90 and keeps its blur.
        assertEquals(0, red(activity, 50, 50), 6);
        assertEquals(127, red(activity, 150, 50), 6);
    }

    @Test
    public void blurAmountReblursTheNextStrokes() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.blurLayout).performClick();
        SeekBar amount = activity.findViewById(R.id.blur_seekbar);
        amount.setProgress(1);
        // setProgress alone does not call the stop-tracking listener, so the test calls it
        // directly to apply the new amount.
        activity.onStopTrackingTouch(amount);
        stroke(activity, 20, 180, 50);
        // 170 equals an equal average of the black column and its two white neighbours, (0 + 255 +
        // 255) / 3, so this is a lighter blur than the default.
        assertEquals(170, red(activity, 100, 50), 6); // a black column between two white ones
    }

    @Test
    public void brushSizeWidensTheStroke() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.blurLayout).performClick();
        SeekBar size = activity.findViewById(R.id.brushsize_seekbar);
        // At size 0, row 55 is 25 rows from the stroke and stays black; after size 70, the same
        // stroke reaches it and greys it above 60.
        size.setProgress(0);
        stroke(activity, 20, 180, 30);
        assertEquals(0, red(activity, 100, 55), 6);
        size.setProgress(70);
        stroke(activity, 20, 180, 30);
        assertTrue(red(activity, 100, 55) > 60);
    }

    @Test
    public void zoomPansAndPinchesBothLayersTogether() {
        BlurActivity activity = open(stripes(200, 100));
        float fit = activity.maskImage.getImageMatrix().mapRadius(1);
        // One finger pans from (100, 100) to (130, 120). A second finger then joins at (230, 120),
        // 100 px from the first, and moves to (280, 120), which makes the gap 150 px and the zoom
        // 1.5 times the fitted scale.
        touch(activity, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity, MotionEvent.ACTION_MOVE, 130, 120);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 120, 230, 120);
        touch(activity, MotionEvent.ACTION_MOVE, 130, 120, 280, 120);
        touch(activity, MotionEvent.ACTION_UP, 130, 120);
        Matrix top = activity.maskImage.getImageMatrix();
        assertEquals(1.5f * fit, top.mapRadius(1), 0.01f);
        assertEquals(top, activity.blurImage.getImageMatrix());
    }

    @Test
    public void resetClearsEveryStroke() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.blurLayout).performClick();
        stroke(activity, 20, 180, 50);
        activity.findViewById(R.id.resetLayout).performClick();
        // Reset asks first through a platform AlertDialog; its positive button clears every stroke
        // and puts the screen back in erase mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.composeResultBitmap().sameAs(activity.originalBitmap));
        assertTrue(activity.eraseMode);
    }

    @Test
    public void saveWritesTheResultAsAScannedPng() throws Exception {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.main_save).performClick();
        File folder = AppUtils.picturesFolder(activity);
        // Saving runs off the main thread, so the test waits until the progress layout is gone and
        // exactly one file is in the pictures folder.
        idleUntil(() -> activity.progressLayout.getVisibility() == View.GONE && folder.list() != null && folder.list().length == 1);
        File file = folder.listFiles()[0];
        assertTrue(file.getName().endsWith(".png"));
        byte[] png = java.nio.file.Files.readAllBytes(file.toPath());
        // With no strokes the result equals the photo, and PNG keeps every pixel, so the decoded
        // file must match exactly.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(activity.originalBitmap));
        assertTrue(org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }

    @Test
    public void doneHandsTheResultToThePhotoEditor() throws Exception {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.done).performClick();
        // The editor is started asynchronously, so the test waits for the intent before inspecting
        // it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("photo.editor.cyborgcamera.activities.ProPhotoEditing", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppState.sharedBitmap.sameAs(activity.originalBitmap));
    }

    @Test
    public void shareOffersTheSavedPngThroughTheFileProvider() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.shareLayout).performClick();
        // Sharing saves the image first and then starts the chooser, so a second of looper time is
        // run to let the posted and delayed work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("photo.editor.cyborg.camera.fileprovider", uri.getAuthority());
        assertTrue(new File(AppUtils.picturesFolder(activity), uri.getLastPathSegment()).isFile());
        assertFalse(activity.shareInProgress);
    }

    @Test
    public void closeAndBackHideThePanelThenBackAsksBeforeLeaving() {
        BlurActivity activity = open(stripes(200, 100));
        activity.findViewById(R.id.blurLayout).performClick();
        activity.findViewById(R.id.closeblurOptions).performClick();
        assertEquals(View.GONE, activity.blurPanel.getVisibility());
        activity.findViewById(R.id.undoLayout).performClick();
        // The first back press leaves the panel hidden and the activity running; only the second
        // one shows the appcompat confirm dialog, whose positive button finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.blurPanel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
