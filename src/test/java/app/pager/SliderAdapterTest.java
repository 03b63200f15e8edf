/*
 * Checks that ImageSliderAdapter fills a PagerView with titled pages whose images load, and that a
 * page which leaves and returns comes back in the same view. Three items are bound, the pager is
 * shown and the main looper is run. Pages are found by their title text among the pager's current
 * children. Jumping to the last page without animation drops the first page's view, and jumping
 * back must reuse that very view object.
 */
package app.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import p7.SliderItem;
import photo.editor.cyborg.camera.R;
import t6.ImageSliderAdapter;

@RunWith(RobolectricTestRunner.class)
public class SliderAdapterTest {

    /**
     * Returns null when no child shows the title, which the test uses to prove that a page was
     * removed.
     */
    private static View pageTitled(PagerView pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView titleView = page.findViewById(R.id.tv_auto_image_slider);
            if (title.contentEquals(titleView.getText())) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void showsPagesAndRebindsRecycledHolders() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagerView pager = new PagerView(activity);
        ImageSliderAdapter adapter = new ImageSliderAdapter();
        adapter.items.add(new SliderItem("One", android.R.drawable.ic_menu_camera));
        adapter.items.add(new SliderItem("Two", android.R.drawable.ic_menu_gallery));
        adapter.items.add(new SliderItem("Three", android.R.drawable.ic_menu_edit));
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        View first = pageTitled(pager, "One");
        assertNotNull(first);
        ImageView image = first.findViewById(R.id.iv_auto_image_slider);
        // The image loads off the main thread, so the looper is pumped for up to 10 seconds; the
        // assertion after the loop reports a timeout.
        long deadline = System.currentTimeMillis() + 10_000;
        while (image.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(pageTitled(pager, "Three"));
        assertEquals(null, pageTitled(pager, "One"));

        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The first page comes back in the holder that was recycled when it left.
        assertSame(first, pageTitled(pager, "One"));
    }
}
