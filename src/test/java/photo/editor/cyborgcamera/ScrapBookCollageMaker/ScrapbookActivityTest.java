/*
 * Robolectric tests drive the scrapbook screen with native drawing, so pixels read from views and
 * captures are the real rendered colours. Before each test a solid red photo is placed in
 * AppState.sharedBitmap, the activity is built through setup, and the screen is settled. Helpers
 * click a view or a list item and then settle, so that delayed and background image work has
 * finished before the checks run. pickAndCrop answers the two chained result requests in order:
 * first the gallery pick, then the crop screen. Each test then reads frame pixels, layout params
 * and activity fields to check backgrounds, stickers, saving and navigation.
 */
package photo.editor.cyborgcamera.ScrapBookCollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;
import photo.editor.cyborgcamera.activities.ProPhotoEditing;

import utils.AppUtils;

import w6.StickerView;

/** The scrapbook opened as the home screen opens it: a red 400 x 300 photo in AppState.sharedBitmap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrapbookActivityTest {
    /**
     * A fresh activity is built for every test, but static AppState fields are shared across
     * tests; of those, open sets only sharedBitmap.
     */
    private ScrapbookActivity a;

    @Before
    public void open() throws Exception {
        // The photo must be in AppState before the activity is built, because setup reads it; the
        // first test shows it has been taken by then (sharedBitmap is null).
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppState.sharedBitmap = photo;
        a = Robolectric.buildActivity(ScrapbookActivity.class).setup().get();
        settle();
    }

    /** Runs the main looper's delayed work and lets Glide's threads deliver, cross-fades included. */
    private void settle() throws InterruptedException {
        // Fifteen rounds advance 1.5 s of looper time in total. The 20 ms real sleeps give
        // background threads wall-clock time to post their results, which the next idle then runs.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void click(int id) throws InterruptedException {
        // performClick runs the listener at once; settle then flushes any follow-up work it posted
        // or delayed.
        a.findViewById(id).performClick();
        settle();
    }

    private void clickItem(int listId, int position) throws InterruptedException {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the positions used here must be on screen after settling.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** The frame as captured; a first capture starts Glide's cross-fade, which a second one sees ended. */
    private int framePixel(int x, int y) {
        ScrapbookActivity.captureLayout(a.squarePicFrame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ScrapbookActivity.captureLayout(a.squarePicFrame).getPixel(x, y);
    }

    private static int drawnPixel(View view, int x, int y) {
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /** Answers the gallery pick with a green picture file, then the crop screen with Done. */
    private void pickAndCrop() throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // Each getNextStartedActivityForResult call takes the next queued request, so the pick
        // must be answered before the crop request can be read.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File file = new File(a.getCacheDir(), "picked.png");
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result is matched to the pick request, which makes the activity decode the file URI.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), crop.getComponent().getClassName());
        // The decoded pick is handed to the crop screen through sharedBitmap before the crop
        // result comes back.
        assertEquals(Color.GREEN, AppState.sharedBitmap.getPixel(50, 50));
        // The crop result carries no data, so the activity must take the cropped image from shared
        // state.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void opensWithThePhotoAsAStickerOverItsBlurredCopy() {
        assertEquals(View.GONE, a.progressBarLayout.getVisibility());
        assertNull(AppState.sharedBitmap);
        StickerView sticker = (StickerView) a.currentSticker;
        // The 400-pixel-wide photo becomes a 320-pixel-wide sticker bitmap.
        assertEquals(320, sticker.getComponentInfo().bitmap.getWidth());
        // The centre comes from the sticker. The corner at (2, 2) lies outside it and shows the
        // blurred background, which stays red because the photo is one solid colour.
        assertEquals(Color.RED, framePixel(160, 160));
        assertEquals(Color.RED, framePixel(2, 2));
    }

    @Test
    public void aspectRatiosResizeTheFrameAndHighlightTheirOption() throws Exception {
        // Each row holds the option's view id, followed by the ratio's width and height.
        int[][] ratios = {{R.id.lll_1_1, 1, 1}, {R.id.lll_16_9, 16, 9}, {R.id.lll_2_3, 2, 3}, {R.id.lll_3_2, 3, 2},
                {R.id.lll_3_4, 3, 4}, {R.id.lll_4_3, 4, 3}, {R.id.lll_4_6, 4, 6}, {R.id.lll_6_4, 6, 4}, {R.id.lll_9_16, 9, 16}};
        for (int[] ratio : ratios) {
            click(ratio[0]);
            ViewGroup.LayoutParams params = a.squarePicFrame.getLayoutParams();
            // The tolerance absorbs integer rounding of the layout size; 16:9 gives, for example,
            // 1.777.
            assertEquals((float) ratio[1] / ratio[2], (float) params.width / params.height, 0.02f);
            assertTrue(params.width <= a.mainFrame.getWidth() && params.height <= a.mainFrame.getHeight());
        }
        // After the loop, 9:16 was the last option clicked, so it alone carries the accent colour
        // and 1:1 is back to the normal text colour.
        assertEquals(ContextCompat.getColor(a, R.color.colorAccent), a.binding.text9x16.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.textColorOnPdarkBg), a.binding.text1x1.getCurrentTextColor());
        click(R.id.lll_free);
        assertEquals(a.mainFrame.getWidth(), a.squarePicFrame.getLayoutParams().width);
        assertEquals(a.mainFrame.getHeight(), a.squarePicFrame.getLayoutParams().height);
    }

    @Test
    public void aColourTintsTheBackground() throws Exception {
        click(R.id.OP_color);
        clickItem(R.id.colorHV, 2);
        // backgroundType codes as these tests show them: 0 colour, 1 gradient, 2 pattern, 3
        // blurred photo.
        assertEquals(0, a.backgroundType);
        assertEquals(a.androidColors[2], framePixel(2, 2));
    }

    @Test
    public void aPatternTilesTheBackground() throws Exception {
        click(R.id.OP_patturn);
        clickItem(R.id.patternHV, 3);
        assertEquals(2, a.backgroundType);
        // The frame corner is compared with the first pixel of the chosen pattern's drawable,
        // ptn_4, which is list position 3.
        int tile = BitmapFactory.decodeResource(a.getResources(), R.drawable.ptn_4).getPixel(0, 0);
        assertEquals(tile, framePixel(2, 2));
    }

    @Test
    public void gradientsTakeNewColoursAndTurn() throws Exception {
        click(R.id.OP_gradient);
        click(R.id.newgradient);
        assertEquals(1, a.backgroundType);
        assertEquals(1, a.gradientOrientation);
        // The array is cloned so the later comparison is not affected if gradientColors is changed
        // in place.
        int[] first = a.gradientColors.clone();
        // The top-middle pixel shows the first colour under orientation 1. After the turn to
        // orientation 2, the bottom-left pixel (0, 319) of the 320-pixel frame shows the second
        // colour.
        assertEquals(first[0], framePixel(160, 0));
        click(R.id.randomgradient);
        assertEquals(2, a.gradientOrientation);
        // This check relies on the random colours differing from the previous ones.
        assertNotEquals(first[0], a.gradientColors[0]);
        assertEquals(a.gradientColors[1], framePixel(0, 319));
    }

    @Test
    public void theBlurBarRedrawsTheBackgroundFromThePhoto() throws Exception {
        click(R.id.OP_color);
        clickItem(R.id.colorHV, 2);
        click(R.id.OP_blur);
        // Moving the bar, even to zero, switches the background back to the photo.
        a.blurSeekBar.setProgress(0);
        settle();
        assertEquals(3, a.backgroundType);
        assertEquals(Color.RED, framePixel(2, 2));
    }

    @Test
    public void originalBringsBackTheBlurredPhoto() throws Exception {
        click(R.id.OP_patturn);
        clickItem(R.id.patternHV, 3);
        click(R.id.OP_bgs);
        // Original replaces the pattern with the blurred photo again.
        click(R.id.original_img_icon);
        assertEquals(3, a.backgroundType);
        assertEquals(Color.RED, framePixel(2, 2));
    }

    @Test
    public void anOwnPhotoPickedAndCroppedBecomesTheBackground() throws Exception {
        click(R.id.OP_bgs);
        click(R.id.addbg);
        pickAndCrop();
        assertEquals(Color.GREEN, framePixel(2, 2));
        // The cropped background is taken out of shared state once it has been used.
        assertNull(AppState.sharedBitmap);
    }

    @Test
    public void aPhotoPickedAndCroppedBecomesANewSticker() throws Exception {
        View first = a.currentSticker;
        click(R.id.addImage);
        pickAndCrop();
        assertTrue(AppState.cropRequested);
        assertNotEquals(first, a.currentSticker);
        assertEquals(3, a.squarePicFrame.getChildCount());
        assertEquals(Color.GREEN, framePixel(160, 160));
        // Adding a picture sticker also opens its border colour panel.
        assertEquals(View.VISIBLE, a.borderColorLayout.getVisibility());
    }

    @Test
    public void aTouchedStickerIsChosenAndTakesOpacityHueAndColour() throws Exception {
        StickerView first = (StickerView) a.currentSticker;
        // Hue is kept per sticker. The new sticker is selected and resets the bar to 0, and
        // tapping the first sticker again at (100, 75) brings back its 90.
        a.hueSeekBar.setProgress(90);
        a.addStickerFromBitmap(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888));
        assertEquals(0, a.hueSeekBar.getProgress());
        long now = SystemClock.uptimeMillis();
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 75, 0));
        first.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 75, 0));
        assertEquals(first, a.currentSticker);
        assertEquals(90, a.hueSeekBar.getProgress());

        int[] rainbow = a.getResources().getIntArray(R.array.rainbow);
        View picker = a.findViewById(R.id.horizontalPicker2);
        // This aims at the middle of the third swatch: with 10 colours on a 500-pixel picker, for
        // example, x = 0.25 × 500 = 125.
        float x = (2.5f / rainbow.length) * picker.getWidth();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        // The chosen colour replaces the red wherever the sticker is drawn.
        assertEquals(rainbow[2], drawnPixel(first, 100, 75));
        click(R.id.clearColorFilter);
        // Both the colour filter and the hue must be cleared before the original red returns.
        a.hueSeekBar.setProgress(0);
        assertEquals(Color.RED, drawnPixel(first, 100, 75));
        a.opacitySeekBar.setProgress(40);
        assertEquals(40, first.getAlphaProg());
    }

    @Test
    public void tappingTheBackgroundDeselectsTheSticker() throws Exception {
        View sticker = a.currentSticker;
        // This is a point 12 dp in from the sticker's left edge at half height. It is white while
        // the sticker is selected and fully transparent once it is deselected.
        int edge = (int) (12 * a.getResources().getDisplayMetrics().density);
        assertEquals(Color.WHITE, drawnPixel(sticker, edge, sticker.getHeight() / 2));
        click(R.id.bgsqureimgview);
        assertEquals(0, drawnPixel(sticker, edge, sticker.getHeight() / 2));
        assertEquals(View.VISIBLE, a.mainOptionLayout.getVisibility());
    }

    @Test
    public void saveWritesTheFrameAsAPngAfterFree() throws Exception {
        click(R.id.OP_aspectration);
        click(R.id.lll_free);
        click(R.id.save);
        // Exactly one file is expected, so the pictures folder must start empty in each test.
        File[] saved = AppUtils.picturesFolder(a).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        // After Free the frame fills mainFrame, so the PNG has mainFrame's size.
        assertEquals(a.mainFrame.getWidth(), png.getWidth());
        assertEquals(a.mainFrame.getHeight(), png.getHeight());
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void doneHandsTheFrameToTheEditor() throws Exception {
        click(R.id.done);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ProPhotoEditing.class.getName(), next.getComponent().getClassName());
        // The captured frame, 320 pixels wide, is handed to the editor through sharedBitmap.
        assertEquals(320, AppState.sharedBitmap.getWidth());
        assertEquals(Color.RED, AppState.sharedBitmap.getPixel(160, 160));
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        click(R.id.OP_color);
        // The first back press only closes the open panel. Later presses ask for confirmation: the
        // negative button keeps the screen open, and the positive button finishes it.
        click(R.id.back);
        assertEquals(View.VISIBLE, a.mainOptionLayout.getVisibility());
        click(R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(!dialog.isShowing() && !a.isFinishing());
        click(R.id.back);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(a.isFinishing());
    }
}
