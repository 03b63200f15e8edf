/*
 * Robolectric tests that drive the collage screen the way a user would. Each test writes
 * solid-colour PNGs to the cache and hands their paths, a layout type and a photo count to the
 * activity's companion before building it. It then waits until the puzzle view holds one piece per
 * photo. Clicks, list taps and raw touch events follow, and the tests check piece matrices, cell
 * rectangles, bitmap pixels, saved files and started intents. Every helper runs on the main
 * looper, and waitUntil and clickItem advance it so that posted loading and list layout finish
 * before the asserts run.
 */
package photo.editor.cyborgcamera.CollageMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import b8.ColorAdapter;

import f7.PuzzlePiece;
import f7.PuzzleView;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Touches;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageMakerActivityTest {
    /**
     * Photos take these colours in turn by index, so up to five photos are told apart by their
     * pixel colour; the first photo is always red.
     */
    private static final int[] COLOURS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.CYAN};

    /**
     * The file name joins the colour's hex and the width. For example, red at 60 px gives
     * photoffff000060.png, so a repeated colour and width overwrites the same file.
     */
    static String photo(int colour, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + Integer.toHexString(colour) + width + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Each of up to 500 rounds advances the main looper by 20 ms of virtual time and sleeps 10 ms
     * of real time, so that work on other threads can post back. The final assert fails the test
     * if the condition is still false.
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen as the home screen does: the picked paths and counts, then the start. */
    static CollageMakerActivity open(int count, int width, int height) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        // Photos cycle through the five colours, so a sixth photo would repeat red and reuse its
        // file.
        for (int i = 0; i < count; i++) paths.add(photo(COLOURS[i % COLOURS.length], width, height));
        // The companion gets its own copy of the list, not the local one.
        CollageMakerActivity.Companion.setSelectedImagePaths(new ArrayList<>(paths));
        // Layout type 0 is used for up to three photos and type 1 for more.
        CollageMakerActivity.Companion.setLayoutType(count <= 3 ? 0 : 1);
        CollageMakerActivity.Companion.setPhotoCount(count);
        // setup() runs create, start, resume and makes the window visible, so the puzzle view has
        // a size before any pieces are checked.
        CollageMakerActivity activity = Robolectric.buildActivity(CollageMakerActivity.class).setup().get();
        // The pieces are not all present straight after setup, so the test blocks until the count
        // matches.
        waitUntil(() -> activity.puzzleView.puzzlePieces.size() == count);
        return activity;
    }

    /**
     * This sends a single pointer with the same down and event time and no meta state, in the
     * view's own coordinates.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down and an up at the centre of the cell, with no move between them, count as a tap on
     * that piece. A second tap on the same piece clears the selection, as
     * tappingAPhotoSelectsItAndASecondTapLetsItGo shows.
     */
    static PuzzlePiece select(CollageMakerActivity activity, int index) {
        PuzzlePiece piece = activity.puzzleView.puzzlePieces.get(index);
        touch(activity.puzzleView, MotionEvent.ACTION_DOWN, piece.area.centerX(), piece.area.centerY());
        touch(activity.puzzleView, MotionEvent.ACTION_UP, piece.area.centerX(), piece.area.centerY());
        return piece;
    }

    static void clickItem(CollageMakerActivity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Advancing 100 ms lets the list lay out and bind its holders first; otherwise
        // findViewHolderForAdapterPosition has nothing to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling afterwards runs anything the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This returns the 3x3 matrix in row-major order, so it can be indexed with Matrix.MSCALE_X,
     * MTRANS_X and the other constants.
     */
    static float[] values(Matrix matrix) {
        float[] v = new float[9];
        matrix.getValues(v);
        return v;
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance; tearing it down stops one test's loads and caches
        // reaching the next.
        Glide.tearDown();
    }

    @Test
    public void opensThePickedPhotosInTheFirstLayout() throws Exception {
        CollageMakerActivity activity = open(4, 60, 60);
        PuzzleView view = activity.puzzleView;
        assertEquals(4, activity.puzzleLayout.getAreaCount());
        Set<Integer> colours = new HashSet<>();
        for (PuzzlePiece piece : view.puzzlePieces) {
            assertTrue(piece.coversArea());
            // Every source bitmap is a single colour, so one pixel identifies which photo a piece
            // holds. Four distinct colours mean each photo was placed exactly once.
            colours.add(piece.bitmap.getPixel(0, 0));
            RectF r = piece.area.getAreaRect(); // a 2 x 2 grid, 10 px apart from the edges and each other
            assertEquals((view.getWidth() - 40) / 2f, r.width(), 1);
        }
        assertEquals(4, colours.size());
        // The progress overlay is checked only after a further second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.progressLayout.getVisibility());
    }

    @Test
    public void choosingAnotherLayoutKeepsThePhotos() throws Exception {
        CollageMakerActivity activity = open(4, 60, 60);
        RecyclerView list = activity.findViewById(R.id.puzzle_list);
        // Eight layouts are offered for four photos.
        assertEquals(8, list.getAdapter().getItemCount());
        // The layout panel is opened before its list item is tapped.
        activity.findViewById(R.id.Op_layout).performClick();
        clickItem(activity, R.id.puzzle_list, 1);
        assertEquals(1, activity.puzzleLayout.theme);
        // The active layout is the very instance the adapter lists at position 1, not a copy.
        assertSame(activity.puzzleLayout, ((c7.PuzzleListAdapter) list.getAdapter()).items.get(1));
        // Switching layouts re-lays the same four pieces rather than reloading them, and the last
        // one still fills its new cell.
        assertEquals(4, activity.puzzleView.puzzlePieces.size());
        assertTrue(activity.puzzleView.puzzlePieces.get(3).coversArea());
    }

    @Test
    public void bordersTurnOnTakeTheirWidthAndTurnOff() throws Exception {
        CollageMakerActivity activity = open(2, 60, 60);
        activity.findViewById(R.id.Op_border).performClick();
        activity.findViewById(R.id.btn_border).performClick();
        assertTrue(activity.puzzleView.getNeedDrawLine());
        // In border mode the shared degree bar is capped at 30, and its progress becomes the line
        // size one for one: 20 gives 20.
        assertEquals(30, activity.degreeSeekBar.getMax());
        activity.degreeSeekBar.setProgress(20);
        assertEquals(20, activity.puzzleView.getLineSize());
        activity.findViewById(R.id.btn_border).performClick();
        assertFalse(activity.puzzleView.getNeedDrawLine());
    }

    @Test
    public void cornerRadiusFollowsItsBarAfterBorderMode() throws Exception {
        // With corners, the same bar maps progress straight to the piece radius: 50 gives 50.
        CollageMakerActivity activity = open(2, 60, 60);
        activity.findViewById(R.id.btn_corner).performClick();
        activity.degreeSeekBar.setProgress(50);
        assertEquals(50f, activity.puzzleView.getPieceRadian(), 0);
        activity.findViewById(R.id.btn_border).performClick(); // the bar goes to 0..30
        activity.findViewById(R.id.btn_corner).performClick();
        // Border mode lowered the bar's maximum to 30, yet returning to corner mode shows the
        // corner value 50 again, while the line size still reads 10 because border mode was
        // entered without moving the bar.
        assertEquals(50, activity.degreeSeekBar.getProgress());
        assertEquals(10, activity.puzzleView.getLineSize());
    }

    @Test
    public void paddingMovesTheCellsIn() throws Exception {
        CollageMakerActivity activity = open(1, 60, 60);
        // Padding 30 insets the single cell by 30 px on each side, and the photo is refitted so it
        // still covers the smaller cell.
        activity.paddingSeekBar.setProgress(30);
        RectF r = activity.puzzleView.puzzlePieces.get(0).area.getAreaRect();
        assertEquals(30f, r.left, 0.01);
        assertEquals(activity.puzzleView.getWidth() - 30f, r.right, 0.01);
        assertTrue(activity.puzzleView.puzzlePieces.get(0).coversArea());
    }

    @Test
    public void savedCollageShowsTheChosenColourAroundThePhotos() throws Exception {
        CollageMakerActivity activity = open(1, 60, 60);
        activity.findViewById(R.id.OP_color).performClick();
        // Opening the colour panel and tapping position 2 makes that colour the background, and
        // the adapter records the index in a static field.
        clickItem(activity, R.id.colorHV, 2);
        assertEquals(2, ColorAdapter.selectedPosition);
        // Saving writes one PNG into the pictures folder at the view's width. Pixel (3,3) sits in
        // the margin around the photo and must match entry 2 of the activity's colour table, while
        // the centre shows the red photo.
        activity.findViewById(R.id.save).performClick();
        File[] saved = AppUtils.picturesFolder(activity).listFiles();
        assertEquals(1, saved.length);
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(activity.puzzleView.getWidth(), png.getWidth());
        assertEquals(activity.getColors()[2], png.getPixel(3, 3));
        assertEquals(Color.RED, png.getPixel(png.getWidth() / 2, png.getHeight() / 2));
    }

    @Test
    public void patternAndGradientBecomeTheBackground() throws Exception {
        CollageMakerActivity activity = open(2, 60, 60);
        activity.findViewById(R.id.OP_patturn).performClick();
        // A pattern image becomes the view's drawable only after an asynchronous load, hence the
        // wait.
        clickItem(activity, R.id.patternHV, 1);
        waitUntil(() -> activity.puzzleView.getDrawable() != null);
        activity.findViewById(R.id.OP_gradient).performClick();
        // The colours are cloned so the values from before the random pick are kept even if the
        // activity changes the same array.
        int[] colours = activity.getGradientColors().clone();
        activity.findViewById(R.id.newgradient).performClick();
        // The new-gradient button sets gradient type 2.
        assertEquals(2, activity.getGradientType());
        activity.findViewById(R.id.randomgradient).performClick();
        // The first two gradient colours are compared as one joined string before and after the
        // random pick.
        assertNotEquals(colours[0] + " " + colours[1], activity.getGradientColors()[0] + " " + activity.getGradientColors()[1]);
    }

    @Test
    public void tappingAPhotoSelectsItAndASecondTapLetsItGo() throws Exception {
        CollageMakerActivity activity = open(3, 60, 60);
        PuzzlePiece piece = select(activity, 2);
        // The tapped piece becomes the view's handling piece, its index is reported, and the
        // editing options row becomes visible.
        assertSame(piece, activity.puzzleView.handlingPiece);
        assertEquals(2, activity.getSelectedIndex());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.editingoptionLL).getVisibility());
        select(activity, 2);
        assertNull(activity.puzzleView.handlingPiece);
    }

    @Test
    public void replaceTakesThePhotoFromTheSystemPicker() throws Exception {
        CollageMakerActivity activity = open(2, 60, 60);
        select(activity, 0);
        activity.findViewById(R.id.btn_replace).performClick();
        // Replace starts the system photo picker for a result, identified by its PICK_IMAGES
        // action.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.provider.action.PICK_IMAGES", pick.intent.getAction());
        Uri picked = Uri.fromFile(new File(photo(Color.MAGENTA, 40, 40)));
        // A 40x40 magenta file is fed back as the picker's result Uri. The piece is replaced
        // asynchronously, so the test waits for its pixel to turn magenta and then checks the
        // piece is still selected.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitUntil(() -> activity.puzzleView.puzzlePieces.get(0).bitmap.getPixel(0, 0) == Color.MAGENTA);
        assertSame(activity.puzzleView.puzzlePieces.get(0), activity.puzzleView.handlingPiece);
    }

    @Test
    public void flipsMirrorThePhotoInItsCell() throws Exception {
        CollageMakerActivity activity = open(2, 60, 60);
        PuzzlePiece piece = select(activity, 0);
        // The scale is read before flipping. Flipping horizontally and then vertically negates
        // both scale entries while the photo still fills its cell.
        float scale = values(piece.matrix)[Matrix.MSCALE_X];
        activity.findViewById(R.id.btn_flip_horizontal).performClick();
        activity.findViewById(R.id.btn_flip_vertical).performClick();
        float[] v = values(piece.matrix);
        assertEquals(-scale, v[Matrix.MSCALE_X], 1e-4);
        assertEquals(-scale, v[Matrix.MSCALE_Y], 1e-4);
        assertTrue(piece.coversArea());
    }

    @Test
    public void rotateTurnsThePhotoAndItStillFillsItsCell() throws Exception {
        // A 3:1 photo is used, so a quarter turn changes which side must fill the cell. After
        // rotating, MSCALE_X is 0 (cos 90°), the angle reads 90 and the cell is still covered.
        CollageMakerActivity activity = open(2, 120, 40);
        PuzzlePiece piece = select(activity, 1);
        activity.findViewById(R.id.btn_rotate).performClick();
        float[] v = values(piece.matrix);
        assertEquals(0, v[Matrix.MSCALE_X], 1e-4);
        assertEquals(90, piece.getRotationAngle(), 1e-3);
        assertTrue(piece.coversArea());
    }

    @Test
    public void dragMovesThePhotoAndSnapsBackWhenACellEdgeShows() throws Exception {
        // A 2:1 photo filling one cell has spare width but no spare height. A 30 px sideways drag
        // therefore moves the translation by exactly 30 and keeps the cell covered, while a 40 px
        // vertical drag exposes an edge. The snap back runs on the looper and has finished after
        // one second of idling.
        CollageMakerActivity activity = open(1, 120, 60);
        PuzzleView view = activity.puzzleView;
        PuzzlePiece piece = select(activity, 0);
        // The start point is the cell centre, and tx is the horizontal translation before the
        // drag.
        float x = piece.area.centerX(), y = piece.area.centerY(), tx = values(piece.matrix)[Matrix.MTRANS_X];
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 30, y);
        touch(view, MotionEvent.ACTION_UP, x + 30, y);
        assertEquals(tx + 30, values(piece.matrix)[Matrix.MTRANS_X], 0.01);
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y + 40);
        touch(view, MotionEvent.ACTION_UP, x, y + 40);
        assertFalse(piece.coversArea());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(piece.coversArea());
    }

    @Test
    public void pinchZoomsThePhoto() throws Exception {
        CollageMakerActivity activity = open(1, 60, 60);
        PuzzlePiece piece = select(activity, 0);
        float scale = values(piece.matrix)[Matrix.MSCALE_X], x = piece.area.centerX(), y = piece.area.centerY();
        // The first finger goes down 20 px left of the centre. The second pointer then joins,
        // giving fingers at x±20 (40 apart); moving them to x±40 (80 apart) doubles the spacing,
        // so the scale must double.
        touch(activity.puzzleView, MotionEvent.ACTION_DOWN, x - 20, y);
        pinch(activity.puzzleView, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20);
        pinch(activity.puzzleView, MotionEvent.ACTION_MOVE, x, y, 40);
        assertEquals(2 * scale, values(piece.matrix)[Matrix.MSCALE_X], 1e-3);
    }

    /**
     * Two pointers are placed at x−half and x+half on one row, through the shared Touches.event
     * helper.
     */
    static void pinch(View view, int action, float x, float y, float half) {
        view.dispatchTouchEvent(Touches.event(action, x - half, y, x + half, y));
    }

    @Test
    public void doneHandsTheCollageOn() throws Exception {
        CollageMakerActivity activity = open(1, 60, 60);
        // sharedBitmap is cleared first, so the not-null assert proves that Done wrote it.
        AppState.sharedBitmap = null;
        // Done renders the collage at the view's width into AppState.sharedBitmap, with the red
        // photo at its centre, and starts ProPhotoEditing.
        activity.findViewById(R.id.done).performClick();
        assertNotNull(AppState.sharedBitmap);
        assertEquals(activity.puzzleView.getWidth(), AppState.sharedBitmap.getWidth());
        assertEquals(Color.RED, AppState.sharedBitmap.getPixel(AppState.sharedBitmap.getWidth() / 2, AppState.sharedBitmap.getHeight() / 2));
        assertEquals("photo.editor.cyborgcamera.activities.ProPhotoEditing",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() throws Exception {
        CollageMakerActivity activity = open(1, 60, 60);
        activity.findViewById(R.id.OP_color).performClick();
        // The first back press only hides the open option panel. The second shows a confirmation
        // dialog, whose positive button finishes the activity once the looper has run.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.optionPanel.getVisibility());
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
