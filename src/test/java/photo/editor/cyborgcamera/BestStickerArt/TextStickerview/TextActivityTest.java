/*
 * Runs TextActivity with starting text and style extras, types some text and presses done, then
 * checks the result. Typed text comes back with the given colour and width extras unchanged, while
 * text made only of spaces cancels.
 */
package photo.editor.cyborgcamera.BestStickerArt.TextStickerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import photo.editor.cyborg.camera.R;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {
    /**
     * Each call builds a fresh activity; the returned shadow exposes the result code and intent
     * that done set.
     */
    private ShadowActivity typeAndDone(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)
                .putExtra("text", "").putExtra("tColor", 0xFFFF0000).putExtra("wi", 200);
        TextActivity activity = Robolectric.buildActivity(TextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.textInput)).setText(text);
        activity.findViewById(R.id.textDone).performClick();
        return shadowOf(activity);
    }

    @Test
    public void doneReturnsTheTypedTextWithTheStyleItWasGivenAndNothingWhenEmpty() {
        ShadowActivity typed = typeAndDone("Hello");
        assertEquals(Activity.RESULT_OK, typed.getResultCode());
        Intent result = typed.getResultIntent();
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals(0xFFFF0000, result.getIntExtra("tColor", 0));
        assertEquals(200, result.getIntExtra("wi", 0));

        // Input of only spaces counts as empty and gives no result.
        assertEquals(Activity.RESULT_CANCELED, typeAndDone("  ").getResultCode());
    }
}
