/*
 * Tests the sticker downloader against a local HTTP server that serves only the sticker catalogue
 * path and answers 404 for everything else. A recording host activity receives the callbacks, and
 * the version list is filled so that a stored version can be checked. Each download is started,
 * and the test waits until DownloadBuilder's running set empties. It then checks the cached file,
 * the stored version and the callbacks, first for a served catalogue and then for one that is
 * missing.
 */
package y7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import i7.StickerConfig;

import utils.AppUtils;
import utils.PreferencesHolder;

import w0.DownloadBuilder;

import w7.StickerCallbacks;

import x7.VersionInfo;

@RunWith(RobolectricTestRunner.class)
public class StickerDownloaderTest {
    public static class Host extends Activity implements StickerCallbacks {
        /**
         * Records which callback fired for each finished download, in order.
         */
        final StringBuilder calls = new StringBuilder();

        public void onRefreshAdapter(boolean refresh) { calls.append("stickers "); }
        public void onStickerListChanged(boolean changed) { calls.append("filters "); }
        public void onLightFxListChanged(boolean changed) { calls.append("lightfx "); }
        public void onSliderAction(boolean isActive) {}
        public void onUnusedCallback(boolean unused) {}
    }

    private static void waitForDownloads() throws InterruptedException {
        // Polls for up to 500 × 20 ms, about 10 seconds, idling the main looper so that completion
        // callbacks posted there run; it returns without failing if downloads are still running.
        for (int i = 0; i < 500 && !DownloadBuilder.running.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void catalogueIsCachedVersionStoredAndScreenToldOnlyWhenServed() throws Exception {
        byte[] catalogue = "encrypted catalogue".getBytes(StandardCharsets.UTF_8);
        // Port 0 binds a free port, which is then written into StickerConfig.baseUrl.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean served = exchange.getRequestURI().getPath().equals("/" + StickerConfig.stickerJsonPath);
            // A length of −1 sends the 404 with no body; only the exact sticker catalogue path
            // gets a 200 and the bytes.
            exchange.sendResponseHeaders(served ? 200 : 404, served ? catalogue.length : -1);
            if (served) {
                exchange.getResponseBody().write(catalogue);
            }
            exchange.close();
        });
        server.start();
        try {
            StickerConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
            StickerConfig.versionList.clear();
            // Three versions are listed, and the test expects "5" to be stored, which is both the
            // last and the highest entry.
            StickerConfig.versionList.add(new VersionInfo("3"));
            StickerConfig.versionList.add(new VersionInfo("4"));
            StickerConfig.versionList.add(new VersionInfo("5"));
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            SharedPreferences prefs = new PreferencesHolder(host, 9).preferences;
            StickerDownloader downloader = new StickerDownloader(host);

            downloader.downloadStickers();
            waitForDownloads();
            assertEquals("encrypted catalogue", AppUtils.readCachedFile(host, StickerConfig.stickerJsonPath));
            assertEquals("5", prefs.getString("StickersVersion", "1"));
            assertEquals("stickers ", host.calls.toString());

            // A catalogue the server lacks leaves no file, no version and no callback.
            downloader.downloadFilters();
            waitForDownloads();
            // The failed filter download must leave no cached file and no leftover .temp file.
            // FilterVersion must stay at its default of "1", and no new callback may fire.
            assertNull(AppUtils.readCachedFile(host, StickerConfig.filterJsonPath));
            assertFalse(new File(host.getFilesDir(), StickerConfig.filterJsonPath + ".temp").exists());
            assertEquals("1", prefs.getString("FilterVersion", "1"));
            assertEquals("stickers ", host.calls.toString());
        } finally {
            server.stop(0);
        }
    }
}
