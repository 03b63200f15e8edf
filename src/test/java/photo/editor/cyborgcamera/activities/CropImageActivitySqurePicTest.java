/*
 * Tests the square crop screen with Robolectric. The photo goes in through AppState.sharedBitmap,
 * touches are sent to the CropView in bitmap coordinates, and the result comes back in the same
 * static field. The first test drags the frame's corner, then its inside, then presses done. The
 * second test checks that leaving with back returns a cancelled result and leaves the photo
 * unchanged.
 */
package photo.editor.cyborgcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import l8.AppState;
import photo.editor.cyborg.camera.R;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivitySqurePicTest {

    /**
     * Maps a point given in bitmap pixels to view pixels with the same fit-centre scale and
     * offsets the view uses. For example, a 400 x 400 view with the 200 x 100 photo gives scale =
     * min(2, 4) = 2, left = 0 and top = (400 - 200) / 2 = 100. Bitmap (189, 89) then becomes view
     * (378, 278).
     */
    private static void touch(CropImageActivitySqurePic.CropView view, int action, float bx, float by) {
        // bitmap pixels to view pixels, as the view fits the bitmap
        float scale = Math.min(view.getWidth() / (float) view.bitmap.getWidth(), view.getHeight() / (float) view.bitmap.getHeight());
        float left = (view.getWidth() - view.bitmap.getWidth() * scale) / 2, top = (view.getHeight() - view.bitmap.getHeight() * scale) / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, left + bx * scale, top + by * scale, 0));
    }

    @Test
    public void cropsToTheMovedAndResizedFrame() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // This is the only red pixel in the photo. The last assertion can see it at (5, 5) of the
        // crop only if the moved frame ends with its top-left at bitmap (0, 0).
        photo.setPixel(5, 5, Color.RED);
        AppState.sharedBitmap = photo;
        CropImageActivitySqurePic activity = Robolectric.buildActivity(CropImageActivitySqurePic.class).setup().get();
        CropImageActivitySqurePic.CropView view = activity.cropView;

        // The corner drag shifts the frame's corner by (-80, -30) bitmap pixels. The inside drag
        // then shifts the whole frame by (-20, -20). Together they should leave a frame of about
        // 100 x 50 pressed against the top-left.
        touch(view, MotionEvent.ACTION_DOWN, 189, 89);  // the frame's corner: resize
        touch(view, MotionEvent.ACTION_MOVE, 109, 59);
        touch(view, MotionEvent.ACTION_UP, 109, 59);
        touch(view, MotionEvent.ACTION_DOWN, 50, 50);   // inside: move to the top-left
        touch(view, MotionEvent.ACTION_MOVE, 30, 30);
        touch(view, MotionEvent.ACTION_UP, 30, 30);
        activity.findViewById(R.id.crop_done).performClick();

        // Done must report RESULT_OK and replace AppState.sharedBitmap with the crop, sized to the
        // frame's width and height rounded to whole pixels.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap cropped = AppState.sharedBitmap;
        assertEquals(Math.round(view.frame.width()), cropped.getWidth());
        assertEquals(Math.round(view.frame.height()), cropped.getHeight());
        assertEquals(100, cropped.getWidth(), 1);
        assertEquals(50, cropped.getHeight(), 1);
        assertEquals(Color.RED, cropped.getPixel(5, 5));
    }

    @Test
    public void backReturnsCanceledAndKeepsThePhoto() {
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        AppState.sharedBitmap = photo;
        CropImageActivitySqurePic activity = Robolectric.buildActivity(CropImageActivitySqurePic.class).setup().get();
        // Back must answer RESULT_CANCELED and leave the very same Bitmap instance in
        // AppState.sharedBitmap.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(photo, AppState.sharedBitmap);
    }
}
