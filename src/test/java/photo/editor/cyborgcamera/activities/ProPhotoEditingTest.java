/*
 * Tests the photo editor with Robolectric, where GPUImage is shadowed so that applying filters
 * returns the photo unchanged. Before every test, @Before reports OpenGL ES 2.0 and no network,
 * clears the static filter and light-effect lists, hands over a blue 120 x 80 photo through
 * AppState.sharedBitmap, and opens the screen. Tests click tool buttons, tap strip items, call
 * seek-bar listeners and answer started activities directly. They inspect the filter chain on
 * mainImageView, the editor's index and value fields, and the files saved in the pictures folder.
 */
package photo.editor.cyborgcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import i7.StickerConfig;

import j8.BlendFilterThree;
import j8.BlendFilterTwo;
import j8.ExposureContrastFilter;
import j8.LutFilter;
import j8.SharpnessFilter;
import j8.ToneFilter;
import j8.VignetteFilter;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.BestStickerArt.TextStickerview.TextActivity;

import utils.AppUtils;

import w6.StickerView;

import x6.TextStickerView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProPhotoEditingTest.NoGlGPUImage.class)
public class ProPhotoEditingTest {
    /** GL does not render under Robolectric: the filter chain's output is the photo itself here. */
    @Implements(GPUImage.class)
    public static class NoGlGPUImage {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
            return bitmap;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private ProPhotoEditing editor;
    private Bitmap photo;

    /** Opens the editor as the home and face screens do: the photo in AppState, then the screen. */
    @Before
    public void open() {
        ConfigurationInfo gl = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its high 16 bits, so 0x20000 means OpenGL ES
        // 2.0.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        // With no active network, the screen works only from its bundled lists.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Empty lists make the screen rebuild them from its bundled data, which the first test
        // counts as 33 filters and 45 light effects.
        ProPhotoEditing.filterItems = new ArrayList<>();
        ProPhotoEditing.lightFxItems = new ArrayList<>();
        photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        AppState.sharedBitmap = photo;
        editor = Robolectric.buildActivity(ProPhotoEditing.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Idling for 100 ms runs the posted layout passes, so lists have view holders and views have
     * sizes before they are used.
     */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tapItem(RecyclerView list, int position) {
        layout();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private List<GPUImageFilter> chain() {
        GPUImageFilter filter = editor.binding.mainImageView.getFilter();
        // With no stages the image view's filter is not a group, and that counts as an empty
        // chain. An unfiltered photo therefore gives size 0.
        return filter instanceof GPUImageFilterGroup ? ((GPUImageFilterGroup) filter).getFilters() : new ArrayList<>();
    }

    @Test
    public void opensWithTheHandedOverPhotoAndTheBundledLists() {
        assertFalse(editor.isFinishing());
        // The editor keeps the handed-over Bitmap as the same instance and clears AppState, like
        // the other screens.
        assertSame(photo, editor.sourceBitmap);
        assertNull(AppState.sharedBitmap);
        assertEquals(33, ProPhotoEditing.filterItems.size());
        assertEquals(45, ProPhotoEditing.lightFxItems.size());
        assertEquals(2, ProPhotoEditing.stickerItems.size());
        assertEquals(2, AppState.builtinCount);
        assertEquals("stickers2/shapes_cool", ProPhotoEditing.stickerItems.get(0).folderName);
        assertEquals("stickers2/shapes_warm/1.png", ProPhotoEditing.stickerItems.get(1).iconLink);
        assertEquals(View.VISIBLE, editor.binding.mainFooterLayout.getVisibility());
        assertEquals(View.INVISIBLE, editor.binding.progressBar.getVisibility());
        assertFalse(editor.busy);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void beautifyPresetAddsItsLookupAndDoneKeepsIt() {
        click(R.id.Op_beautify);
        assertEquals(View.VISIBLE, editor.binding.beautifyLayout.getVisibility());
        // each preset's table grades the colours its own way: none maps a mid colour to itself
        Set<Integer> graded = new HashSet<>();
        for (int id : new int[] {R.id.OP_auto, R.id.OP_landscape, R.id.OP_portrait, R.id.OP_food}) {
            click(id);
            // Each preset replaces the chain with a single LutFilter holding its lookup table.
            assertEquals(1, chain().size());
            graded.add(((LutFilter) chain().get(0)).getBitmap().getPixel(300, 200));
        }
        graded.add(Color.rgb(176, 32, 112));
        // Five distinct values mean the four presets' table pixels differ from each other and from
        // the added colour.
        assertEquals(5, graded.size());
        click(R.id.donebeautify);
        // Done keeps the overlay, records 2 as its saved index and returns to the main footer.
        assertEquals(2, editor.savedOverlayIndex);
        assertEquals(View.VISIBLE, editor.binding.mainFooterLayout.getVisibility());
    }

    @Test
    public void filterFromTheStripAndItsStrength() {
        click(R.id.Op_filter);
        tapItem(editor.binding.filterRecyclerView, 2);
        assertEquals(2, editor.filterIndex);
        LutFilter lut = (LutFilter) chain().get(0);
        assertEquals(1.0f, lut.intensity, 0.001f);
        // A filter starts at full strength 1.0, and seek-bar progress 7 gives 0.7, so strength is
        // progress / 10. Closing the panel resets the index to 0 and empties the chain.
        shadowOf(editor.binding.filterSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.filterSeekBar, 7, true);
        assertEquals(0.7f, ((LutFilter) chain().get(0)).intensity, 0.001f);
        click(R.id.closefilter);
        assertEquals(0, editor.filterIndex);
        assertEquals(0, chain().size());
    }

    @Test
    public void lightEffectBlendsAndTurns() {
        click(R.id.Op_lightfx);
        tapItem(editor.binding.leaksRecyclerView, 3);
        assertTrue(chain().get(0) instanceof BlendFilterTwo);
        click(R.id.blendertype);
        // Each click on the blend-type button swaps the light effect's blend filter, here from
        // BlendFilterTwo to BlendFilterThree.
        assertTrue(chain().get(0) instanceof BlendFilterThree);
        click(R.id.rotateLeaks);
        click(R.id.fliphorizontal);
        assertEquals(2, editor.rotationIndex);
        assertTrue(editor.flipHorizontal);
        click(R.id.donelightleaks);
        // Done stores the effect index, blend type and orientation as saved values.
        assertEquals(3, editor.savedLightFxIndex);
        assertEquals(2, editor.savedBlendType);
        // A flip made after done is undone by closing the panel.
        click(R.id.Op_lightfx);
        click(R.id.flipvertical);
        // Closing the panel goes back to the values saved at done. The vertical flip made after
        // done is dropped and the saved horizontal flip stays.
        click(R.id.closelightleaks);
        assertTrue(editor.flipHorizontal);
        assertFalse(editor.flipVertical);
    }

    /**
     * Calls the slider's listener directly with fromUser true, which sets a value without moving
     * the slider.
     */
    private void slide(int toolId, int value) {
        click(toolId);
        shadowOf(editor.binding.sliderSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.sliderSeekBar, value, true);
    }

    @Test
    public void theSevenAdjustmentsBuildTheirStages() {
        click(R.id.Op_adjust);
        assertEquals("Exposure", editor.binding.adjustTitleText.getText().toString());
        slide(R.id.ivchangeexposureLL, 9);
        assertEquals("3", editor.binding.sliderText.getText().toString());
        slide(R.id.ivchangecontrastLL, 3);
        slide(R.id.ivchangesharpenLL, 4);
        slide(R.id.ivchangehighlightLL, 5);
        slide(R.id.iveditshadowLL, 5);
        slide(R.id.ivchangetemperatureLL, 9);
        slide(R.id.ivchangevignetteLL, 10);
        // The chain follows tool order. Highlights and shadows share the ToneFilter at index 3,
        // temperature has its own ToneFilter at index 4 and vignette sits at index 5, so seven
        // tools make six stages.
        List<GPUImageFilter> stages = chain();
        assertEquals(0.7f, ((ExposureContrastFilter) stages.get(0)).value, 0.001f);
        assertEquals(1.3f, ((ExposureContrastFilter) stages.get(1)).value, 0.001f);
        assertEquals(0.4f, ((SharpnessFilter) stages.get(2)).sharpness, 0.001f);
        assertEquals(0.6f, ((ToneFilter) stages.get(3)).highlights, 0.001f);
        assertEquals(0.4f, ((ToneFilter) stages.get(3)).shadows, 0.001f);
        assertEquals(6200f, ((ToneFilter) stages.get(4)).temperature, 0.1f);
        assertEquals(0.9f, ((VignetteFilter) stages.get(5)).end, 0.001f);
        click(R.id.doneadjust);
        // The saved exposure is the raw slider value 9, not the 0.7 passed to the filter.
        assertEquals(9, editor.savedExposure);
    }

    @Test
    public void effectsInfoShowsTheValuesAndResetsOne() {
        click(R.id.Op_adjust);
        slide(R.id.ivchangecontrastLL, 4);
        click(R.id.doneadjust);
        click(R.id.effectinfo);
        assertEquals(View.VISIBLE, editor.binding.editInfoLayout.getVisibility());
        // The info panel shows raw slider values. Resetting contrast sets it to 0 and removes its
        // stage, and the chain is then empty because contrast was its only stage.
        assertEquals("4", editor.binding.infoContrastNoText.getText().toString());
        click(R.id.infocontrastReset);
        assertEquals(0, editor.contrastValue);
        assertEquals(0, chain().size());
        assertEquals("0", editor.binding.infoContrastNoText.getText().toString());
    }

    /** Touches the view at a fraction of its width. */
    private void touch(View view, int action, float across) {
        layout();
        // Both down time and event time are 0. The y of 5 keeps the touch inside a view of any
        // height above 5 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, across * view.getWidth(), 5, 0));
    }

    @Test
    public void holdingCompareShowsTheOriginalBehind() {
        touch(editor.binding.compareView, MotionEvent.ACTION_DOWN, 0.5f);
        // Holding compare hides the filtered image so the original behind it shows. Releasing
        // brings the filtered image back.
        assertEquals(View.INVISIBLE, editor.binding.mainImageView.getVisibility());
        touch(editor.binding.compareView, MotionEvent.ACTION_UP, 0.5f);
        assertEquals(View.VISIBLE, editor.binding.mainImageView.getVisibility());
    }

    private StickerView addSticker(int index) {
        click(R.id.Op_sticker);
        tapItem(editor.binding.stickerRecyclerView, index);
        return (StickerView) editor.stickerView;
    }

    @Test
    public void stickerFromAPackIsPlacedAndRecoloured() {
        StickerView sticker = addSticker(1);
        assertSame(sticker, editor.binding.mainFrameLayout.getChildAt(0));
        assertTrue(sticker.getComponentInfo().path.startsWith("file:///android_asset/stickers2/"));
        assertEquals(View.VISIBLE, editor.binding.editStickersLayout.getVisibility());
        // Hue 90 and opacity 40 are set through the listeners and read back from the sticker.
        shadowOf(editor.binding.stickerHueSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.stickerHueSeekBar, 90, true);
        shadowOf(editor.binding.stickerAlphaSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.stickerAlphaSeekBar, 40, true);
        assertEquals(90, sticker.getHueProg());
        assertEquals(40, sticker.getAlphaProg());
        // Picking a colour at 99% of the picker's width resets the sticker's hue to 0 and moves
        // the hue bar back to match. Clear colour filter resets a hue of 90 to 0 as well.
        touch(editor.colorPicker, MotionEvent.ACTION_UP, 0.99f);
        assertEquals(0, sticker.getHueProg());
        assertEquals(0, editor.binding.stickerHueSeekBar.getProgress());
        shadowOf(editor.binding.stickerHueSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.stickerHueSeekBar, 90, true);
        click(R.id.clearColorFilter);
        assertEquals(0, sticker.getHueProg());
    }

    @Test
    public void touchingAStickerSelectsItAndDeletingClosesThePanel() {
        StickerView first = addSticker(0);
        first.setAlphaProg(30);
        StickerView second = addSticker(1);
        // Touching a sticker through its listener selects it and loads its own opacity of 30 into
        // the bar. Deleting a sticker closes the edit panel.
        first.viewListener.onTouchDown(first);
        assertSame(first, editor.stickerView);
        assertEquals(30, editor.binding.stickerAlphaSeekBar.getProgress());
        assertEquals(View.VISIBLE, editor.binding.editStickersLayout.getVisibility());
        second.viewListener.onDelete();
        assertEquals(View.GONE, editor.binding.editStickersLayout.getVisibility());
    }

    private void pick(int buttonId, Bitmap picked) throws Exception {
        File file = new File(app.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(buttonId);
        // The picker intent that the button started is answered with a file Uri to the PNG just
        // written.
        Intent pickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void aPickedPhotoBecomesAPhotoSticker() throws Exception {
        pick(R.id.Op_addimage, Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        StickerView sticker = (StickerView) editor.binding.mainFrameLayout.getChildAt(0);
        assertEquals("STICKER3", sticker.getComponentInfo().type);
        // The picked photo becomes a sticker of type STICKER3 that keeps the picked 30-pixel
        // width, and the shared bitmap stays cleared.
        assertEquals(30, sticker.getComponentInfo().bitmap.getWidth());
        assertNull(AppState.sharedBitmap);
    }

    @Test
    public void aPickedPhotoReplacesThePhoto() throws Exception {
        pick(R.id.Op_changeimage, Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        assertEquals(100, editor.sourceBitmap.getHeight());
        // The aspect ratio is width / height, so 50 / 100 gives 0.5.
        assertEquals(0.5f, editor.binding.mainImageView.aspectRatio, 0.001f);
    }

    @Test
    public void textFromTheTextScreenIsPlacedAndColoured() {
        click(R.id.Op_text);
        Intent textIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(TextActivity.class.getName(), textIntent.getComponent().getClassName());
        // The reply carries the request's own extras plus the typed text "Hi".
        shadowOf(editor).receiveResult(textIntent, Activity.RESULT_OK, new Intent().putExtras(textIntent).putExtra("text", "Hi"));
        TextStickerView text = (TextStickerView) editor.textView;
        assertEquals("Hi", text.text);
        assertEquals(View.VISIBLE, editor.binding.textEditingLayout.getVisibility());
        // A touch at 99% of the width picks the last rainbow colour for the text. After switching
        // to background mode, 1% picks the first colour. The alpha bar then sets a background
        // alpha of 60.
        touch(editor.colorPickerText, MotionEvent.ACTION_UP, 0.99f);
        int last = editor.rainbowColors3[editor.rainbowColors3.length - 1];
        assertEquals(last, text.getTextColor());
        click(R.id.textBGeditorTV);
        touch(editor.colorPickerText, MotionEvent.ACTION_UP, 0.01f);
        shadowOf(editor.binding.textArtAlphaSeekBar).getOnSeekBarChangeListener().onProgressChanged(editor.binding.textArtAlphaSeekBar, 60, true);
        assertEquals(editor.rainbowColors3[0], text.getBgColor());
        assertEquals(60, text.getBgAlpha());
    }

    @Test
    public void cropHandsThePhotoOverAndTakesTheCroppedOneBack() {
        click(R.id.Op_crop);
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivitySqurePic.class.getName(), cropIntent.getComponent().getClassName());
        // The crop screen gets the photo through AppState as the same instance.
        assertSame(photo, AppState.sharedBitmap);
        Bitmap cropped = Bitmap.createBitmap(photo, 0, 0, 40, 40);
        AppState.sharedBitmap = cropped;
        // The editor takes whatever Bitmap is in AppState when the crop result arrives, so the 40
        // x 40 region put there becomes the new source.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, new Intent());
        assertSame(cropped, editor.sourceBitmap);
    }

    @Test
    public void buyIsUnpaid() {
        click(R.id.stickerscount);
        Intent buyIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(BuyActivity.class.getName(), buyIntent.getComponent().getClassName());
        shadowOf(editor).receiveResult(buyIntent, Activity.RESULT_CANCELED, null);
        // A cancelled purchase keeps StickerConfig.isPremium false and leaves the sticker count
        // visible.
        assertFalse(StickerConfig.isPremium);
        assertEquals(View.VISIBLE, editor.binding.stickersCountText.getVisibility());
    }

    @Test
    public void backClosesAPanelThenAsksBeforeLeaving() {
        click(R.id.Op_adjust);
        slide(R.id.ivchangecontrastLL, 5);
        // Back with the adjust panel open drops the unsaved contrast of 5 and returns to the main
        // footer. The later back button asks first, and its positive button finishes the screen.
        editor.onBackPressed();
        assertEquals(0, editor.contrastValue);
        assertEquals(View.VISIBLE, editor.binding.mainFooterLayout.getVisibility());
        click(R.id.backedit);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        layout();
        assertTrue(editor.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveWritesThePhotoWithTheStickersOnTop() throws Exception {
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        AppState.sharedBitmap = red;
        // The red bitmap in AppState becomes a sticker through onStickerAdded(-2). The assertions
        // expect red at (60, 40), the centre of the 120 x 80 photo.
        editor.onStickerAdded(-2);
        layout();
        click(R.id.saveImage);
        // This waits while the progress layout is visible, for at most 200 rounds of 20 ms, which
        // is 4 seconds.
        for (int i = 0; i < 200 && editor.binding.progressLayout.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] saved = AppUtils.picturesFolder(editor).listFiles((dir, name) -> name.endsWith(".png"));
        assertEquals(1, saved.length);
        byte[] png = java.nio.file.Files.readAllBytes(saved[0].toPath());
        Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The picture is saved at the photo's own 120-pixel width. The blue photo shows at (2, 2)
        // and the sticker's red at the centre.
        assertEquals(120, picture.getWidth());
        assertEquals(Color.BLUE, picture.getPixel(2, 2));
        assertEquals(Color.RED, picture.getPixel(60, 40));
    }
}
