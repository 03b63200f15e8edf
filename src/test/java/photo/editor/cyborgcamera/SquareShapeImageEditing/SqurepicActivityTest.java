/*
 * Robolectric tests drive the square editing screen from a solid blue 640 × 480 photo placed in
 * AppState before each build. Three adapters keep their selected position in statics that outlive
 * a test, so each test resets them first. Background images load asynchronously, so idleUntil
 * keeps advancing the looper and polling a condition. shown and centre read the incoming drawable
 * even during a cross-fade. tap opens a tab and then picks a list item, and touch sends one-finger
 * or two-finger events built by Touches.
 */
package photo.editor.cyborgcamera.SquareShapeImageEditing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import b8.ColorAdapter;
import b8.ColorSelectionState;
import b8.PatternAdapter;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.Touches;
import photo.editor.cyborgcamera.activities.CropImageActivitySqurePic;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the checks read drawn pixels
public class SqurepicActivityTest {
    private SqurepicActivity a;

    @Before
    public void openWithPickedPhoto() {
        // The chained assignment sets all three statics to -1, meaning nothing is selected.
        ColorAdapter.selectedPosition = PatternAdapter.selectedPosition = ColorSelectionState.selectedPosition = -1;
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        AppState.sharedBitmap = photo;
        a = Robolectric.buildActivity(SqurepicActivity.class).setup().get();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // This is a 10-second real-time limit. The do-while always runs at least one round, and on
        // timeout it returns quietly, leaving the following assertion to fail.
        long deadline = System.currentTimeMillis() + 10_000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < deadline);
    }

    private static Drawable shown(ImageView view) {
        Drawable d = view.getDrawable();
        // In a cross-fade, layer 1 is the drawable fading in; layer 0 is the one being replaced.
        return d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d;
    }

    private static int centre(ImageView view) {
        Drawable d = shown(view);
        // Colour and gradient drawables give 0, which never equals the opaque colours the tests
        // wait for.
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        // For example, a 320 × 240 bitmap is read at (160, 120).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private void tap(int tab, RecyclerView list, int position) {
        a.findViewById(tab).performClick();
        // Idling lets the panel's list lay out; otherwise the view holder lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(Touches.event(action, xy));
    }

    @Test
    public void opensThePhotoInASquareOverItsBlurredCopy() throws Exception {
        assertNull(AppState.sharedBitmap);
        Bitmap photo = ((BitmapDrawable) a.mainImageView.getDrawable()).getBitmap();
        // The 640 × 480 photo is scaled to 320 × 240, keeping 4:3, and placed in a 320 × 320
        // square.
        assertEquals(320, photo.getWidth());
        assertEquals(240, photo.getHeight());
        assertEquals(320, a.squareLayout.getLayoutParams().width);
        assertEquals(320, a.squareLayout.getLayoutParams().height);
        // The wait covers both the blurred background and the original-image icon, which load
        // separately.
        idleUntil(() -> centre(a.bgImageView) == Color.BLUE && a.originalImageIcon.getDrawable() != null);
        assertEquals(Color.BLUE, centre(a.bgImageView));
    }

    @Test
    public void borderColourAndWidth() {
        tap(R.id.OP_enhance, a.borderColorRecycler, 2);
        // The border colour becomes the photo view's background, and the bar value becomes
        // padding: progress 20 gives 20 px.
        assertEquals(a.androidColors[2], ((ColorDrawable) a.mainImageView.getBackground()).getColor());
        a.paddingSeekBar.setProgress(20);
        assertEquals(20, a.mainImageView.getPaddingLeft());
    }

    @Test
    public void backgroundColourAfterABorderColour() {
        tap(R.id.OP_enhance, a.borderColorRecycler, 1);
        tap(R.id.OP_color, a.colorRecycler, 3);
        // A background colour is a SRC_ATOP filter on the background view. Choosing it clears the
        // border selection state back to -1.
        assertEquals(new PorterDuffColorFilter(a.androidColors[3], PorterDuff.Mode.SRC_ATOP), a.bgImageView.getColorFilter());
        assertEquals(-1, ColorSelectionState.selectedPosition);
    }

    @Test
    public void patternTilesTheBackground() throws Exception {
        tap(R.id.OP_enhance, a.borderColorRecycler, 1);
        tap(R.id.OP_patturn, a.patternRecycler, 0);
        // This waits until the first pattern's bitmap is showing at the centre of the background.
        idleUntil(() -> centre(a.bgImageView) == 0xFFE53935);
        assertEquals(0xFFE53935, centre(a.bgImageView));
    }

    @Test
    public void newAndRandomGradient() throws Exception {
        a.findViewById(R.id.newgradient).performClick();
        idleUntil(() -> shown(a.bgImageView) instanceof GradientDrawable);
        assertEquals(a.gradientColors[1], ((GradientDrawable) shown(a.bgImageView)).getColors()[1]);
        a.findViewById(R.id.randomgradient).performClick();
        // A random gradient also turns the orientation to top-right to bottom-left.
        idleUntil(() -> shown(a.bgImageView) instanceof GradientDrawable
                && ((GradientDrawable) shown(a.bgImageView)).getOrientation() == GradientDrawable.Orientation.TR_BL);
        assertEquals(GradientDrawable.Orientation.TR_BL, ((GradientDrawable) shown(a.bgImageView)).getOrientation());
    }

    @Test
    public void blurAmountShowsThePhotoAgainEvenAtZero() throws Exception {
        tap(R.id.OP_patturn, a.patternRecycler, 0);
        idleUntil(() -> centre(a.bgImageView) == 0xFFE53935);
        a.blurSeekBar.setProgress(0);
        // Even at zero, blur puts the blue photo back behind the square.
        idleUntil(() -> centre(a.bgImageView) == Color.BLUE);
        assertEquals(Color.BLUE, centre(a.bgImageView));
    }

    @Test
    public void originalRemovesTheColour() throws Exception {
        tap(R.id.OP_color, a.colorRecycler, 2);
        a.findViewById(R.id.OP_blur).performClick();
        a.originalImageIcon.performClick();
        // Original clears the colour with a transparent SRC_ATOP filter.
        assertEquals(new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP), a.bgImageView.getColorFilter());
    }

    @Test
    public void ownBackgroundIsPickedCroppedAndSet() throws Exception {
        Bitmap picked = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity screen = shadowOf(a);
        a.findViewById(R.id.addbg).performClick();
        Intent pick = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), crop.getComponent().getClassName());
        // The real crop screen is built from the crop intent and its Done button pressed, so the
        // result code passed back is the one it set.
        CropImageActivitySqurePic cropScreen = Robolectric.buildActivity(CropImageActivitySqurePic.class, crop).setup().get();
        cropScreen.findViewById(R.id.crop_done).performClick();
        screen.receiveResult(crop, shadowOf(cropScreen).getResultCode(), null);
        idleUntil(() -> centre(a.bgImageView) == Color.GREEN);
        assertEquals(Color.GREEN, centre(a.bgImageView));
        assertNull(AppState.sharedBitmap);
    }

    @Test
    public void dragMovesAndPinchZoomsThePhoto() {
        View photo = a.mainImageView;
        // A drag from (10, 10) to (40, 30) moves the photo by (30, 20).
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 40, 30);
        touch(photo, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(20f, photo.getTranslationY(), 0.01f);
        touch(photo, MotionEvent.ACTION_DOWN, 0, 0);
        // The second finger comes down as pointer index 1, 100 px from the first. Spreading the
        // fingers to 200 px apart doubles the scale.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0);
        touch(photo, MotionEvent.ACTION_MOVE, 0, 0, 200, 0);
        assertEquals(2f, photo.getScaleX(), 0.01f);
    }

    @Test
    public void saveWritesTheSquareAsPng() throws Exception {
        a.saveText.performClick();
        File[] saved = AppUtils.picturesFolder(a).listFiles();
        assertEquals(1, saved.length);
        Bitmap png;
        try (FileInputStream in = new FileInputStream(saved[0])) {
            png = BitmapFactory.decodeStream(in);
        }
        assertEquals(320, png.getWidth());
        assertEquals(320, png.getHeight());
        // The centre of the saved 320 × 320 square shows the blue photo.
        assertEquals(Color.BLUE, png.getPixel(160, 160));
    }

    @Test
    public void doneHandsTheSquareToThePhotoEditor() {
        a.findViewById(R.id.done).performClick();
        // Done hands over the 320-pixel square through sharedBitmap.
        assertEquals(320, AppState.sharedBitmap.getWidth());
        assertEquals("photo.editor.cyborgcamera.activities.ProPhotoEditing",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesAPanelThenAsksBeforeLeaving() {
        a.findViewById(R.id.OP_color).performClick();
        a.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, a.mainOptionLayout.getVisibility());
        assertEquals(View.GONE, a.optionLayout.getVisibility());
        // Calling onBackPressed directly acts as the back button does.
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the dialog button so the activity finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
