/*
 * Tests a sticker view placed in a 1000 × 1000 frame by sending it single-finger touches in its
 * own coordinates and reading back its component info. A listener records each callback in order,
 * so the test can check both the new geometry and what the screen was told for body drags,
 * corner-handle scale and rotate, and delete.
 */
package w6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {
    /**
     * Holds the listener's callback names in the order they fire, each followed by a space.
     */
    private final StringBuilder calls = new StringBuilder();
    private final FrameLayout frame = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * The layout pass is repeated after changes so that the new position and size are applied
     * before they are read or touched.
     */
    private void layout() {
        frame.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 1000, 1000);
    }

    private void touch(StickerView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event with matching down and event times and no meta state; the
        // coordinates are local to the sticker view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** A 200 px sticker at (100, 100); handles are 12 px at density 1. */
    @Test
    public void dragScaleRotateAndDeleteMoveTheBoxAndTellTheScreen() {
        StickerComponentInfo info = new StickerComponentInfo();
        info.x = 100;
        info.y = 100;
        info.width = 200;
        info.height = 200;
        info.path = "file:///android_asset/stickers2/shapes_warm/1.png";
        StickerView sticker = new StickerView(frame.getContext());
        sticker.setComponentInfo(info);
        frame.addView(sticker);
        sticker.viewListener = new StickerViewListener() {
            public void onTouchDown(View view) { calls.append("down "); }
            public void onTouchUp() { calls.append("up "); }
            public void onMove() { calls.append("move "); }
            public void onEdit() { calls.append("edit "); }
            public void onDelete() { calls.append("delete "); }
        };
        layout();

        // One finger on the body drags it.
        touch(sticker, MotionEvent.ACTION_DOWN, 100, 100);
        touch(sticker, MotionEvent.ACTION_MOVE, 130, 120);
        touch(sticker, MotionEvent.ACTION_UP, 130, 120);
        assertEquals(130, sticker.getComponentInfo().x);
        assertEquals(120, sticker.getComponentInfo().y);
        // A body drag reports down, move and up, and shifts the box by the finger's offset, (30,
        // 20).
        assertEquals("down move up ", calls.toString());

        // The bottom-right handle, pulled 1.5 times as far from the centre (230, 220) and a
        // quarter turn round it, scales the box about its centre and turns it.
        sticker.setBorderVisibility(true);
        // Local (188, 188) is the handle; at offset (130, 120) it is at screen (318, 308), which
        // is (88, 88) from the centre. The move goes to screen (98, 352), which is (−132, 132)
        // from the centre: 1.5 times as far and 90° further round. The box therefore becomes 300
        // wide, with x = 230 − 150 = 80 and y = 220 − 150 = 70.
        touch(sticker, MotionEvent.ACTION_DOWN, 188, 188);
        touch(sticker, MotionEvent.ACTION_MOVE, 230 - 132 - 130, 220 + 132 - 120);
        touch(sticker, MotionEvent.ACTION_UP, 0, 0);
        layout();
        StickerComponentInfo moved = sticker.getComponentInfo();
        assertEquals(300, moved.width, 1);
        assertEquals(300, moved.height, 1);
        assertEquals(90, moved.rotation, 0.5);
        assertEquals(80, moved.x, 1);
        assertEquals(70, moved.y, 1);

        // The top-left handle deletes it.
        calls.setLength(0);
        // Local (12, 12) falls on the top-left handle; a tap there removes the view from its
        // parent and reports down then delete, with no up.
        touch(sticker, MotionEvent.ACTION_DOWN, 12, 12);
        touch(sticker, MotionEvent.ACTION_UP, 12, 12);
        assertNull(sticker.getParent());
        assertEquals("down delete ", calls.toString());
    }
}
