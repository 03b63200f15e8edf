/*
 * Tests the home screen and the screens it opens: the feature chooser behind a permission dialog,
 * gallery and camera hand-over, collage picking, the saved-pictures collection and status copying.
 * It also covers buy, settings, rating, exit and the served remote settings. Every test starts
 * from reset static state in AppConfig, AppState and MainActivity, and runs with a fresh
 * FileProvider path cache. The two network tests run a local HTTP server, point the api.base.url
 * system property at it, and poll the main looper until the background fetch has landed.
 */
package photo.editor.cyborgcamera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import g8.MainClickListener;

import i7.AppConfig;

import l8.AppState;

import photo.editor.cyborg.camera.R;
import photo.editor.cyborgcamera.MagicEraser.EraserActivity;
import photo.editor.cyborgcamera.CollageMaker.CollageMakerActivity;
import photo.editor.cyborgcamera.WpStatusSaver.WpActivity;

import server.StandInServer;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * These are the three runtime permissions the home screen asks for before opening a feature.
     * Tests either grant them up front or send them back through onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA};
    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // FileProvider keeps the first test's folders for good; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible and then read with a
        // null receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The home screen keeps these values in static fields. Resetting them gives every test a
        // first launch, no chosen screen, no photo, update level "0" and every promotional list
        // off.
        MainActivity.firstLaunch = true;
        AppState.screen = 0;
        AppState.sharedBitmap = null;
        AppConfig.updateLevel = "0";
        AppConfig.collectionsEnabled = AppConfig.photoAdsEnabled = AppConfig.collageAdsEnabled = AppConfig.moreAppsEnabled = false;
        AppConfig.mainApps = new ArrayList<>(Arrays.asList(new JSONObject())); // no settings fetch unless a test asks
    }

    MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    MainActivity homeWithPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return home();
    }

    /**
     * This click does not idle the looper, so only work done synchronously by the click is visible
     * afterwards.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Polls for up to 10 seconds, running posted main-thread work between checks. It returns
     * quietly on timeout, so the assertion after it is the one that fails.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Creates the folder if needed and writes a blank PNG of the given size. Tests then tell files
     * apart by their dimensions.
     */
    File png(File folder, String name, int width, int height) throws Exception {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void featureAsksForPermissionsAndOpensTheChooserOnGrant() {
        MainActivity home = home();
        click(home, R.id.erasebg);
        Dialog permission = ShadowDialog.getLatestDialog();
        // Closing the permission dialog only dismisses it and requests nothing.
        permission.findViewById(R.id.closepermission).performClick();
        assertFalse(permission.isShowing());

        click(home, R.id.erasebg);
        ShadowDialog.getLatestDialog().findViewById(R.id.allownow).performClick();
        // Allow now requests the permissions with request code 258. The test then grants them and
        // sends back the result itself.
        assertEquals(258, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Zero is PackageManager.PERMISSION_GRANTED for each of the three permissions. On that
        // answer the home screen records the chosen feature and opens the photo-source chooser.
        home.onRequestPermissionsResult(258, PERMISSIONS, new int[]{0, 0, 0});

        assertEquals(MainClickListener.ERASER, AppState.screen);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
    }

    @Test
    public void galleryPhotoIsHandedOverWithItsUri() throws Exception {
        MainActivity home = homeWithPermissions();
        click(home, R.id.erasebg);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        // The chooser's gallery button starts ACTION_PICK for a result, and that same intent is
        // answered below.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri photo = Uri.fromFile(png(app.getCacheDir(), "picked.png", 30, 20));
        // The returned photo is decoded into AppState.sharedBitmap at its own 30 x 20 size. Its
        // Uri is kept in defaultImage before the eraser screen is started.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        assertEquals(30, AppState.sharedBitmap.getWidth());
        assertEquals(20, AppState.sharedBitmap.getHeight());
        assertEquals(photo, AppState.defaultImage);
        assertEquals(EraserActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraPhotoIsHandedOver() throws Exception {
        MainActivity home = homeWithPermissions();
        click(home, R.id.photoeditor);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is given a content Uri, the FileProvider form of the file at
        // getCurrentPhotoPath. That is why the test writes its PNG to that file before answering
        // with null data.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        File taken = new File(home.getCurrentPhotoPath());
        // A height of 34 differs from the width, so the assertion below can only pass if the
        // decoded file is this one.
        png(taken.getParentFile(), taken.getName(), 12, 34);
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals(MainClickListener.PHOTO_EDITOR, AppState.screen);
        assertEquals(34, AppState.sharedBitmap.getHeight());
        assertEquals(ProPhotoEditing.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collagePicksPhotosAndOpensTheCollage() throws Exception {
        MainActivity home = homeWithPermissions();
        click(home, R.id.photocollage);
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
        // The collage uses the system photo picker and allows at most 9 photos.
        assertEquals(9, pick.getIntExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 0));

        File a = png(app.getCacheDir(), "a.png", 4, 4), b = png(app.getCacheDir(), "b.png", 4, 4);
        ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent result = new Intent();
        result.setClipData(clip);
        // Several picked photos arrive as ClipData items rather than as the intent's data. The
        // screen turns each file Uri into its path in pick order, sets layout type 0 and a count
        // of 2, and clears isPickerOpen before starting the collage.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, result);

        assertEquals(Arrays.asList(a.getPath(), b.getPath()), CollageMakerActivity.Companion.getSelectedImagePaths());
        assertEquals(0, CollageMakerActivity.Companion.getLayoutType());
        assertEquals(2, CollageMakerActivity.Companion.getPhotoCount());
        assertFalse(AppConfig.isPickerOpen);
        assertEquals(CollageMakerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCollectionListsSavedPicturesNewestFirstAndOpensOne() throws Exception {
        File older = png(AppUtils.picturesFolder(app), "older.png", 2, 2), newer = png(AppUtils.picturesFolder(app), "newer.png", 2, 2);
        // A time of 1,000,000 ms from the epoch is far older than the newly written file, so the
        // collection must list newer before older.
        older.setLastModified(1_000_000L);
        MainActivity home = homeWithPermissions();
        click(home, R.id.myc);
        Intent open = shadowOf(home).getNextStartedActivity();
        MyCollection collection = Robolectric.buildActivity(MyCollection.class, open).setup().get();

        assertEquals(Arrays.asList(newer, older), collection.files);
        GridView grid = collection.grid;
        // Clicking position 1 picks the second file in the newest-first order, the older one. The
        // collection opens it with ACTION_VIEW.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent view = shadowOf(collection).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("older.png"));
    }

    @Test
    public void waStatusSavesACopyIntoTheCollection() throws Exception {
        // Status files are read from this folder under external storage. Tapping one copies it
        // into the app's pictures folder with the prefix "Status_" added to the file name.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        png(statuses, "status1.jpg", 3, 3);
        MainActivity home = homeWithPermissions();
        click(home, R.id.wpstatus);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(WpActivity.class.getName(), open.getComponent().getClassName());
        WpActivity wa = Robolectric.buildActivity(WpActivity.class, open).setup().get();

        GridView grid = wa.grid;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(new File(AppUtils.picturesFolder(app), "Status_status1.jpg").isFile());
    }

    @Test
    public void buyAnswersUnpaidAndSettingsOpenTheAppsPage() {
        MainActivity home = home();
        click(home, R.id.buynow);
        // Buying only shows this toast and leaves AppConfig.isPremium false.
        assertEquals("Purchase not completed: the app stays unpaid", ShadowToast.getTextOfLatestToast());
        assertFalse(AppConfig.isPremium);

        click(home, R.id.setting);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Settings opens the system details page of this app, addressed by a "package:" Uri.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    @Test
    public void rateIsStoredAndTheExitPanelWorks() {
        MainActivity home = home();
        // The rate panel shows on a first home screen. After rating, a newly built home hides it,
        // so the choice is stored beyond this activity instance.
        assertEquals(View.VISIBLE, home.wonResLayout.getVisibility());
        click(home, R.id.rateus5TV);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getData().toString());
        assertEquals(View.GONE, home().wonResLayout.getVisibility());

        // Back on the home screen opens the exit panel instead of leaving. Cancel hides it, rate
        // opens a view intent and exit finishes the activity.
        home.onBackPressed();
        assertEquals(View.VISIBLE, home.editLayout.getVisibility());
        click(home, R.id.tv_cancel);
        assertEquals(View.GONE, home.editLayout.getVisibility());
        home.onBackPressed();
        click(home, R.id.tv_rateus);
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
        click(home, R.id.tv_exit);
        assertTrue(home.isFinishing());
    }

    /** Serves a MainApi.json with the given update level and flags; counts requests to the hidden endpoints' fallbacks. */
    HttpServer server(String updateLevel, boolean lists, AtomicInteger fallbackHits) throws Exception {
        // The settings file is served from a temporary folder at TrendingPhotoEditor/MainApi.json,
        // and each flag is set to the same value as the lists flag.
        File root = Files.createTempDirectory("api").toFile();
        new File(root, "TrendingPhotoEditor").mkdirs();
        JSONObject api = new JSONObject().put("updateLevel", updateLevel).put("collectionsEnabled", lists)
                .put("photoAdsEnabled", lists).put("collageAdsEnabled", lists).put("moreAppsEnabled", lists);
        Files.write(new File(root, "TrendingPhotoEditor/MainApi.json").toPath(), api.toString().getBytes());
        // Port 0 lets the system choose a free port, which is then read back from the server's
        // address.
        HttpServer server = StandInServer.start(0, root);
        for (String path : new String[]{"/00", "/001", "/002"}) {
            server.createContext(path, exchange -> {
                fallbackHits.incrementAndGet();
                // A 404 with length -1 sends headers and no body, which counts as a failed request
                // for the caller.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            });
        }
        System.setProperty("api.base.url", "http://localhost:" + server.getAddress().getPort());
        // Clearing mainApps makes the next home screen fetch the settings from the server instead
        // of skipping the fetch.
        AppConfig.mainApps = null;
        return server;
    }

    @Test
    public void updatePromptFollowsTheServedUpdateLevel() throws Exception {
        HttpServer server = server("3", false, new AtomicInteger());
        try {
            // The first home screen starts the fetch. Only a home screen built after updateLevel
            // has changed shows the new layout.
            home();
            idleUntil(() -> AppConfig.updateLevel.equals("3"));
            MainActivity next = home();
            assertEquals(View.VISIBLE, next.updateAppLayout.getVisibility());
            assertEquals(View.GONE, next.noUpdatesLayout.getVisibility());
            click(next, R.id.updatenow);
            assertTrue(shadowOf(next).getNextStartedActivity().getData().toString().startsWith("https://play.google.com/"));

            // A level of "2", set directly, must show the up-to-date panel instead of the update
            // prompt.
            AppConfig.updateLevel = "2";
            MainActivity upToDate = home();
            assertEquals(View.GONE, upToDate.updateAppLayout.getVisibility());
            assertEquals(View.VISIBLE, upToDate.noUpdatesLayout.getVisibility());
        } finally {
            // Stopping with a zero delay frees the port before the next test starts.
            server.stop(0);
        }
    }

    @Test
    public void promotionalListsEndInTheirErrorListenersAndStayHidden() throws Exception {
        AtomicInteger fallbackHits = new AtomicInteger();
        HttpServer server = server("2", true, fallbackHits);
        try {
            home();
            // Enabled lists make the second home screen request three promotional endpoints. Each
            // one gets a 404 from its counting handler.
            idleUntil(() -> AppConfig.collectionsEnabled);
            MainActivity next = home();
            idleUntil(() -> fallbackHits.get() == 3);
            assertEquals(3, fallbackHits.get());
            // A hit shows that the server answered, but the error reaches its listener later on
            // the main looper. These extra idles let all three listeners run before the layouts
            // are checked.
            for (int i = 0; i < 10; i++) { // the error responses reach their listeners
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.GONE, next.firstAppsLayout.getVisibility());
            assertEquals(View.GONE, next.newAppsLayout.getVisibility());
            assertEquals(View.GONE, next.trendingAppsLayout.getVisibility());
            assertTrue(AppConfig.firstApps.isEmpty() && AppConfig.newApps.isEmpty() && AppConfig.trendingApps.isEmpty());
        } finally {
            server.stop(0);
        }
    }
}
