/*
 * Tests the sticker screen that opens on a photo from the home screen. Each test puts a grey 300 x
 * 200 photo in AppState.sharedBitmap, builds the activity and idles the main looper past its
 * opening overlay. It then drives the screen through clicks, RecyclerView item taps, touch events
 * and key presses. Results are checked on view visibility, static fields of the screen and pixels
 * from ProPhotoEditing.captureLayout. Because the screen keeps state in static fields, the @After
 * method resets them after every test.
 */
package photo.editor.cyborgcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import l8.AppState;

import photo.editor.cyborg.camera.R;

import t6.StickerPackAdapter;

import utils.AppUtils;

import w6.StickerView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceActivityTest {
    /**
     * GREY is the photo's colour. BLUE is the colour the tests expect at the centre of the first
     * bundled sticker. RED is the colour the picker's third cell is expected to give.
     */
    private static final int GREY = 0xFF808080, BLUE = 0xFF1E88E5, RED = 0xFFF44336;
    private FaceActivity face;
    private ActivityController<FaceActivity> controller;

    /**
     * The sticker list, the editor-return flag and the shared bitmap are static, so they outlive
     * the activity and would leak into the next test unless cleared here.
     */
    @After
    public void reset() {
        ProPhotoEditing.stickerItems = new ArrayList<>();
        FaceActivity.returningFromEditor = false;
        AppState.sharedBitmap = null;
    }

    /** Opens the screen as the home screen does, with a grey 300 x 200 photo, past its overlay. */
    private void open() {
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(GREY);
        AppState.sharedBitmap = photo;
        controller = Robolectric.buildActivity(FaceActivity.class).setup();
        face = controller.get();
        // A one-second idle runs the delayed work that hides the opening overlay and progress bar,
        // so every test starts on the ready screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Clicks usually post follow-up work, such as panel changes and adapter updates, to the main
     * looper. Idling right after the click lets the assertions see its result.
     */
    private void click(int id) {
        face.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The item must already be laid out. findViewHolderForAdapterPosition returns null for an item
     * with no holder, and the test then fails with a NullPointerException.
     */
    private void tapItem(int recyclerId, int position) {
        RecyclerView list = face.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the sticker panel and places the first pack's sticker at position. */
    private StickerView addSticker(int position) {
        click(R.id.Op_sticker_face);
        tapItem(R.id.stickerRecyclerview, position);
        // The screen stores the sticker it has just placed as its selected view, so that field is
        // the new StickerView.
        return (StickerView) face.selectedView;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The whole composed frame is captured so the pixel shows the photo and every sticker stacked
     * as drawn. The point read is the sticker's centre, taken from its position and size.
     */
    private int centrePixel(StickerView sticker) {
        Bitmap shot = ProPhotoEditing.captureLayout(face.findViewById(R.id.mainFramLayout));
        return shot.getPixel((int) (sticker.getX() + sticker.getWidth() / 2), (int) (sticker.getY() + sticker.getHeight() / 2));
    }

    @Test
    public void opensWithThePickedPhotoFittedInTheFrame() {
        open();
        assertFalse(face.isFinishing());
        // The screen takes the photo out of AppState and clears the field, so a later screen
        // cannot reuse it by mistake.
        assertNull(AppState.sharedBitmap);
        assertEquals(View.GONE, face.findViewById(R.id.progreebarLL).getVisibility());
        FrameLayout frame = face.findViewById(R.id.mainFramLayout);
        // The frame must keep the photo's 3 : 2 shape, so 300 * height and 200 * width must agree
        // within 300. That allows a one-pixel rounding of height. For example, width 600 needs
        // height 400, and height 401 gives 120300 against 120000, still a pass.
        assertEquals(300 * frame.getLayoutParams().height, 200 * frame.getLayoutParams().width, 300);
        assertEquals(GREY, ProPhotoEditing.captureLayout(frame).getPixel(5, 5));
    }

    @Test
    public void buildsTheTwoBundledPacksAndShowsTheTappedOne() {
        open();
        click(R.id.Op_sticker_face);
        assertEquals(2, ((RecyclerView) face.findViewById(R.id.stickerListRecyclerview)).getAdapter().getItemCount());
        // builtinCount records how many packs come from the bundled assets, here the same two that
        // the pack list shows.
        assertEquals(2, AppState.builtinCount);
        tapItem(R.id.stickerListRecyclerview, 1);
        assertEquals(1, StickerPackAdapter.selectedPackIndex);
        // A bundled pack needs no download, so the download prompt stays hidden when it is chosen.
        assertEquals(View.GONE, face.findViewById(R.id.downloadstickersLL).getVisibility());
        // Paused and resumed while a download runs, the screen keeps the pack it downloads into.
        face.isDownloading = true;
        // With isDownloading set, a pause and resume must not reset selectedPackIndex. A download
        // in progress still needs to know which pack it fills.
        controller.pause().resume();
        assertEquals(1, StickerPackAdapter.selectedPackIndex);
        face.isDownloading = false;
        tapItem(R.id.stickerRecyclerview, 2);
        // Item positions count from 0 while the asset files are numbered from 1, so position 2 of
        // the second pack is 3.png.
        assertEquals("file:///android_asset/stickers2/shapes_warm/3.png", ((StickerView) face.selectedView).getComponentInfo().path);
    }

    @Test
    public void aTappedStickerIsPlacedSelectedOnThePhoto() {
        open();
        StickerView sticker = addSticker(0);
        assertSame(sticker, ((FrameLayout) face.findViewById(R.id.RL_stickerview)).getChildAt(0));
        assertEquals(View.VISIBLE, face.findViewById(R.id.edistickers).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.stickerLL).getVisibility());
        // A newly placed sticker goes into RL_stickerview, takes the selection, swaps the sticker
        // panel for the edit panel and shows its own colour at its centre.
        assertEquals(BLUE, centrePixel(sticker));
    }

    @Test
    public void touchSelectsMovesAndDeletesASticker() {
        open();
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        // The touches use the sticker's own coordinates, so its centre is half its width and
        // height, whatever its place on the photo.
        touch(first, MotionEvent.ACTION_DOWN, first.getWidth() / 2f, first.getHeight() / 2f);
        assertSame(first, face.selectedView);
        float x = first.getX();
        touch(first, MotionEvent.ACTION_MOVE, first.getWidth() / 2f + 30, first.getHeight() / 2f);
        // While a sticker is dragged the edit panel is INVISIBLE rather than GONE. On release it
        // becomes VISIBLE again, and the sticker has moved by the 30-pixel drag, give or take a
        // pixel.
        assertEquals(View.INVISIBLE, face.findViewById(R.id.edistickers).getVisibility());
        touch(first, MotionEvent.ACTION_UP, first.getWidth() / 2f + 30, first.getHeight() / 2f);
        assertEquals(View.VISIBLE, face.findViewById(R.id.edistickers).getVisibility());
        assertEquals(x + 30, first.getX(), 1);

        // The delete handle sits 12 dp in from the sticker's top-left corner. The density converts
        // that to pixels, so it is 12 px at density 1 and 24 px at density 2.
        float handle = 12 * face.getResources().getDisplayMetrics().density;
        touch(first, MotionEvent.ACTION_DOWN, handle, handle);
        touch(first, MotionEvent.ACTION_UP, handle, handle);
        assertNull(first.getParent());
        // After the first sticker is deleted, the second one becomes child 0. Deleting also hides
        // the edit panel and brings back the main footer.
        assertSame(second, ((FrameLayout) face.findViewById(R.id.RL_stickerview)).getChildAt(0));
        assertEquals(View.GONE, face.findViewById(R.id.edistickers).getVisibility());
        assertEquals(View.VISIBLE, face.findViewById(R.id.mainfooter).getVisibility());
    }

    @Test
    public void aPickedColourTintsTheStickerAndClearBringsItBack() {
        open();
        StickerView sticker = addSticker(0);
        View picker = face.findViewById(R.id.horizontalPicker);
        // The picker is read as nine equal colour cells, and 2.5 cells from the left edge is the
        // middle of the third one. A width of 900 gives cells of 100 and a touch at x = 250.
        float cell = picker.getWidth() / 9f;  // rainbow: red is the third of nine
        touch(picker, MotionEvent.ACTION_DOWN, 2.5f * cell, 5);
        touch(picker, MotionEvent.ACTION_UP, 2.5f * cell, 5);
        assertEquals(RED, centrePixel(sticker));
        click(R.id.clearColorFilter);
        assertEquals(BLUE, centrePixel(sticker));
    }

    @Test
    public void theHueBarTurnsTheStickersColours() {
        open();
        StickerView sticker = addSticker(0);
        // Each DPAD_RIGHT key press moves the hue bar by one step. The assertion expects a hue
        // progress of 120 after 120 presses, which also changes the colour at the sticker's
        // centre.
        for (int i = 0; i < 120; i++) {
            face.stickerHueBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals(120, sticker.getHueProg());
        assertNotEquals(BLUE, centrePixel(sticker));
    }

    @Test
    public void theOpacityBarFadesTheSticker() {
        open();
        StickerView sticker = addSticker(0);
        // One hundred DPAD_LEFT presses take the opacity progress down to 0 from any start of 100
        // or less. A fully faded sticker lets the grey photo show through at its centre.
        for (int i = 0; i < 100; i++) {
            face.stickerAlphaBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        }
        assertEquals(0, sticker.getAlphaProg());
        assertEquals(GREY, centrePixel(sticker));
    }

    @Test
    public void editMoreHandsTheCompositionToTheEditor() {
        open();
        StickerView sticker = addSticker(0);
        click(R.id.ediMore);
        // Edit more starts ProPhotoEditing and hands it the composed frame, photo plus stickers,
        // at the frame's width through AppState.sharedBitmap. It also sets returningFromEditor.
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
        Bitmap handed = AppState.sharedBitmap;
        assertEquals(face.mainFrameLayout.getLayoutParams().width, handed.getWidth());
        assertEquals(BLUE, handed.getPixel((int) sticker.getX() + sticker.getWidth() / 2, (int) sticker.getY() + sticker.getHeight() / 2));
        assertTrue(FaceActivity.returningFromEditor);
    }

    @Test
    public void saveWritesThePictureAsAPngInTheAppsFolder() throws Exception {
        open();
        StickerView sticker = addSticker(0);
        click(R.id.saveimage);
        File[] saved = AppUtils.picturesFolder(face).listFiles();
        // Saving finishes off the main thread, so the loop polls the folder for up to 10 seconds.
        // It idles the main looper each time so posted callbacks can run. If nothing appears in
        // time, saved[0] fails the test.
        long deadline = System.currentTimeMillis() + 10_000;
        while ((saved == null || saved.length == 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            saved = AppUtils.picturesFolder(face).listFiles();
        }
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertTrue(saved[0].getName().endsWith(".png"));
        assertEquals(face.mainFrameLayout.getLayoutParams().width, png.getWidth());
        assertEquals(BLUE, png.getPixel((int) sticker.getX() + sticker.getWidth() / 2, (int) sticker.getY() + sticker.getHeight() / 2));
        // Pixel (1, 1) lies outside the sticker, so it must still show the photo's grey.
        assertEquals(GREY, png.getPixel(1, 1));
    }

    @Test
    public void theStickerCountOpensThePurchaseScreenWhichAnswersUnpaid() {
        open();
        click(R.id.stickerscount);
        // The sticker count starts BuyActivity for a result. Building that screen separately shows
        // that its buy button answers RESULT_CANCELED, and the count stays visible because nothing
        // was bought.
        assertEquals(BuyActivity.class.getName(), shadowOf(face).getNextStartedActivityForResult().intent.getComponent().getClassName());
        Activity buy = Robolectric.buildActivity(BuyActivity.class).setup().get();
        buy.findViewById(R.id.buyButton).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(buy).getResultCode());
        assertEquals(View.VISIBLE, face.findViewById(R.id.stickerscount).getVisibility());
    }

    @Test
    public void backClosesAPanelThenAsksBeforeLeaving() {
        open();
        click(R.id.Op_sticker_face);
        // With a panel open, the first back only closes it and shows no dialog.
        click(R.id.backedit);
        assertEquals(View.GONE, face.findViewById(R.id.stickerLL).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // With no panel open, back asks for confirmation. The negative button keeps the screen
        // open, and the positive one finishes it.
        click(R.id.backedit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(face.isFinishing());
        click(R.id.backedit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(face.isFinishing());
    }
}
