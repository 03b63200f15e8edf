/*
 * Drives BlenderActivity end to end under Robolectric with native graphics, so bitmaps hold real
 * pixels and saved PNGs can be decoded and checked. Each test opens the screen with a solid photo
 * in AppState.sharedBitmap, then clicks buttons, feeds activity results and touch events, and
 * pumps the main looper with settle until Glide has shown a background. Static state on
 * BlenderActivity, BackgroundAdapter and AppState outlives a test, so reset clears it before each
 * test and tearDown shuts Glide down after it.
 */
package photo.editor.cyborgcamera.Blender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import adapters.BackgroundAdapter;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Touches;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlenderActivityTest {
    // the bundled backgrounds' colours (src/main/assets/bgs)
    private static final int BG1 = Color.rgb(0x20, 0x60, 0xC0), BG2 = Color.rgb(0x30, 0xA0, 0x40);
    private BlenderActivity activity;

    @Before
    public void reset() {
        // Statics survive from test to test, so each test starts with no backgrounds loaded,
        // nothing selected and no photo waiting.
        BlenderActivity.backgrounds = new ArrayList();
        BackgroundAdapter.selectedPosition = -1;
        AppState.sharedBitmap = null;
    }

    @After
    public void tearDown() {
        // Glide is a process-wide singleton, so its threads and caches would otherwise carry over
        // into the next test.
        Glide.tearDown();
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel is exactly this colour, so a single getPixel identifies which bitmap is
        // shown.
        bitmap.eraseColor(color);
        return bitmap;
    }

    // As the home screen opens the blender: the picked photo in AppState.sharedBitmap.
    private BlenderActivity open(Bitmap photo) {
        AppState.sharedBitmap = photo;
        activity = Robolectric.buildActivity(BlenderActivity.class).setup().get();
        return activity;
    }

    // Runs the main looper (and Glide's threads) until the condition holds.
    private static void settle(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Runs at least once and advances the looper's clock by 100 ms per pass, while the real
        // sleep lets Glide's worker threads progress. After 10 seconds it gives up quietly and
        // leaves the failure to the assertions that follow.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    private static int shownColor(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During Glide's cross-fade the view holds a transition, and layer 1 is the incoming
        // image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // 0 means nothing shown yet, which settle checks for; a transparent black pixel would read
        // the same.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    private View layer(int index) {
        return activity.stickerLayout.getChildAt(index);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    // The gallery returns a photo file, the crop screen crops it, and its result returns here.
    private Bitmap pickAndCrop(int button, Bitmap photo) throws Exception {
        // The photo is written as a PNG so that the pick result can point at a real file through
        // its Uri.
        File file = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(button);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), crop.getComponent().getClassName());
        CropImageActivitySqurePic cropScreen = Robolectric.buildActivity(CropImageActivitySqurePic.class, crop).setup().get();
        cropScreen.findViewById(R.id.crop_done).performClick();
        // Read before the result reaches the blender, which takes the bitmap and clears
        // AppState.sharedBitmap.
        Bitmap cropped = AppState.sharedBitmap;
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        return cropped;
    }

    @Test
    public void opensWithThePhotoAsALayerOnTheFirstBackground() throws Exception {
        Bitmap photo = solid(100, 100, Color.RED);
        open(photo);
        settle(() -> shownColor(activity.backgroundImageView) != 0);

        // The photo becomes the only layer, the bitmap is used as given, and AppState.sharedBitmap
        // is consumed. The three bundled backgrounds load, and the first is chosen and shown.
        assertEquals(1, activity.stickerLayout.getChildCount());
        assertSame(photo, activity.selectedItem.original);
        assertEquals("Image No (1) Is Selected !!", activity.selectedStatusText.getText().toString());
        assertNull(AppState.sharedBitmap);
        assertEquals(3, BlenderActivity.backgrounds.size());
        assertEquals(0, BackgroundAdapter.selectedPosition);
        assertEquals(BG1, shownColor(activity.backgroundImageView));
    }

    @Test
    public void picksAnotherBackgroundFromTheList() throws Exception {
        open(solid(100, 100, Color.RED));
        click(R.id.backimg);
        // Waits until all three rows are bound before clicking one.
        settle(() -> activity.backgroundGrid.getChildCount() == 3);

        activity.backgroundGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle(() -> shownColor(activity.backgroundImageView) == BG2);

        assertEquals(1, activity.currentIndex);
        assertEquals(1, BackgroundAdapter.selectedPosition);
        assertEquals(BG2, shownColor(activity.backgroundImageView));
    }

    @Test
    public void addsAPickedAndCroppedPhotoAsANewLayer() throws Exception {
        open(solid(100, 100, Color.RED));
        Bitmap cropped = pickAndCrop(R.id.picimage, solid(50, 50, Color.GREEN));

        assertEquals(2, activity.stickerLayout.getChildCount());
        assertSame(cropped, activity.selectedItem.original);
        // The crop screen hands back a 40-pixel-wide bitmap that keeps the picked colour.
        assertEquals(40, cropped.getWidth());
        assertEquals(Color.GREEN, cropped.getPixel(0, 0));
        assertEquals("Image No (2) Is Selected !!", activity.selectedStatusText.getText().toString());
        assertNull(AppState.sharedBitmap);
    }

    @Test
    public void setsAGalleryPhotoAsTheBackgroundUntilAListedOneIsPicked() throws Exception {
        open(solid(100, 100, Color.RED));
        settle(() -> shownColor(activity.backgroundImageView) == BG1);
        Bitmap cropped = pickAndCrop(R.id.picbg, solid(200, 100, Color.YELLOW));
        settle(() -> shownColor(activity.backgroundImageView) == Color.YELLOW);

        // the picture area takes the cropped photo's shape, as wide as it can be
        assertEquals(Color.YELLOW, shownColor(activity.backgroundImageView));
        View area = activity.mainLayout;
        assertEquals(activity.saveLayout.getWidth(), area.getLayoutParams().width);
        // The height follows the crop's ratio to within a pixel: a 200x100 photo gives half the
        // width.
        assertEquals(area.getLayoutParams().width * cropped.getHeight() / (float) cropped.getWidth(), area.getLayoutParams().height, 1);
        // The layer area shares the picture area's very params object, so both resize together.
        assertSame(area.getLayoutParams(), activity.stickerLayout.getLayoutParams());
        assertEquals(-1, BackgroundAdapter.selectedPosition);

        // a listed background gives the whole area back
        click(R.id.backimg);
        settle(() -> activity.backgroundGrid.getChildCount() == 3);
        activity.backgroundGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> shownColor(activity.backgroundImageView) == BG1);
        // -1 is MATCH_PARENT, so the area fills its parent again.
        assertEquals(-1, area.getLayoutParams().width);
        assertFalse(activity.layoutReset);
        assertEquals(0, BackgroundAdapter.selectedPosition);
    }

    private void touch(int action, float... xy) {
        // Goes through stickerLayout rather than a layer, so the layout itself decides which layer
        // the touch lands on.
        activity.stickerLayout.dispatchTouchEvent(Touches.event(action, xy));
    }

    @Test
    public void touchSelectsALayerAndMovesPinchesAndTurnsIt() throws Exception {
        open(solid(100, 100, Color.RED));
        click(R.id.imageDuplicate);
        // The duplicate has to be laid out before its bounds can be used.
        settle(() -> layer(1).getWidth() > 0);
        View first = layer(0), second = layer(1);

        // the first layer's corner that the duplicate leaves uncovered
        touch(MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5);
        touch(MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5);
        assertEquals("Image No (1) Is Selected !!", activity.selectedStatusText.getText().toString());

        // The centre of the second layer on screen, including its translation.
        float x = second.getLeft() + second.getWidth() / 2f + second.getTranslationX();
        float y = second.getTop() + second.getHeight() / 2f + second.getTranslationY();
        float tx = second.getTranslationX() + 30, ty = second.getTranslationY() + 10;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 10);
        touch(MotionEvent.ACTION_UP, x + 30, y + 10);
        assertEquals("Image No (2) Is Selected !!", activity.selectedStatusText.getText().toString());
        x += 30;
        y += 10;
        // two fingers 100 px apart side by side end up 200 px apart one above the other
        touch(MotionEvent.ACTION_DOWN, x - 50, y);
        // The pointer index shifted into the action marks the second finger as the one going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 50, y, x + 50, y);
        // The midpoint stays at (x, y) and the fingers go from 100 px apart horizontally to 200 px
        // apart vertically: scale 2, a turn of 90 degrees, and no movement.
        touch(MotionEvent.ACTION_MOVE, x, y - 100, x, y + 100);

        assertEquals(tx, second.getTranslationX(), 0.5);
        assertEquals(ty, second.getTranslationY(), 0.5);
        assertEquals(2, second.getScaleX(), 0.01);
        assertEquals(2, second.getScaleY(), 0.01);
        assertEquals(90, second.getRotation(), 0.5);
        // Only the touched layer changes.
        assertEquals(0, first.getTranslationX(), 0);
    }

    @Test
    public void softensTheSelectedLayersEdges() {
        Bitmap photo = solid(100, 100, Color.RED);
        open(photo);
        click(R.id.blender);
        activity.blurBar.setProgress(50);  // a band of a quarter of the side

        Bitmap shown = ((BitmapDrawable) ((ImageView) layer(0)).getDrawable()).getBitmap();
        assertSame(activity.selectedItem.current, shown);
        assertEquals(50, activity.selectedItem.blur);
        // At the edge the layer is almost transparent, halfway across the band it is half opaque,
        // and the centre keeps the photo's colour, while the original photo stays unchanged.
        assertEquals(5, Color.alpha(shown.getPixel(0, 0)));
        assertEquals(128, Color.alpha(shown.getPixel(12, 50)));
        assertEquals(Color.RED, shown.getPixel(50, 50));
        assertEquals(Color.RED, photo.getPixel(0, 0));
    }

    @Test
    public void duplicatesTheSelectedLayerWithItsOpacity() throws Exception {
        Bitmap photo = solid(100, 100, Color.RED);
        open(photo);
        activity.alphaBar.setProgress(100);
        click(R.id.imageDuplicate);

        assertEquals(2, activity.stickerLayout.getChildCount());
        assertEquals("Image No (2) Is Selected !!", activity.selectedStatusText.getText().toString());
        assertSame(photo, activity.selectedItem.original);
        assertEquals(100, activity.selectedItem.alpha);
        assertEquals(100, ((ImageView) layer(1)).getImageAlpha());
        // The duplicate is drawn 20 px to the right of its source.
        assertEquals(20, layer(1).getTranslationX(), 0.5);
    }

    @Test
    public void deletesTheSelectedLayerAndSelectsTheTopOneLeft() {
        open(solid(100, 100, Color.RED));
        click(R.id.imageDuplicate);
        click(R.id.imageDelete);

        assertEquals(1, activity.stickerLayout.getChildCount());
        // Deleting the duplicate selects the layer that remains, and deleting that one leaves no
        // selection.
        assertEquals(1, activity.selectedItem.id);
        assertEquals("Image No (1) Is Selected !!", activity.selectedStatusText.getText().toString());
        click(R.id.imageDelete);
        assertEquals(0, activity.stickerLayout.getChildCount());
        assertNull(activity.selectedItem);
    }

    @Test
    public void savesAPngWithTheHalfOpaqueLayerOverTheBackground() throws Exception {
        open(solid(100, 100, Color.RED));
        settle(() -> shownColor(activity.backgroundImageView) == BG1);
        activity.alphaBar.setProgress(128);
        // a device draws frames while the background fades in (Glide's cross-fade)
        View screen = activity.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        // A second of looper time lets the fade finish, so the saved picture shows the final
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(R.id.save);

        File[] saved = AppUtils.picturesFolder(activity).listFiles();
        assertEquals(1, saved.length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(activity.mainLayout.getWidth(), png.getWidth());
        assertEquals(activity.mainLayout.getHeight(), png.getHeight());
        // The corner lies outside the layer and shows the background alone.
        assertEquals(BG1, png.getPixel(2, 2));
        int middle = png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
        float a = 128 / 255f;
        // With a = 128/255, about 0.502, the red channel should be about 255*0.502 + 32*0.498 =
        // 144, green about 48 and blue about 96, within 3.
        assertEquals(255 * a + 0x20 * (1 - a), Color.red(middle), 3);
        assertEquals(0x60 * (1 - a), Color.green(middle), 3);
        assertEquals(0xC0 * (1 - a), Color.blue(middle), 3);
    }

    @Test
    public void doneHandsThePictureToThePhotoEditorWithoutSaving() throws Exception {
        open(solid(100, 100, Color.RED));
        settle(() -> shownColor(activity.backgroundImageView) == BG1);
        click(R.id.done);
        assertEquals("photo.editor.cyborgcamera.activities.ProPhotoEditing", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap picture = AppState.sharedBitmap;
        assertEquals(activity.mainLayout.getWidth(), picture.getWidth());
        assertEquals(Color.RED, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
        // listFiles gives null because the pictures folder was never created.
        assertNull(AppUtils.picturesFolder(activity).listFiles());
    }

    @Test
    public void backHidesThePanelThenAsksBeforeLeaving() {
        open(solid(100, 100, Color.RED));
        // The first back press only hides the options panel and leaves the screen open.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.mainOptionsLayout.getVisibility());
        assertFalse(activity.isFinishing());

        click(R.id.back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
