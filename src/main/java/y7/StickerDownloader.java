package y7;

import android.app.Activity;
import android.content.SharedPreferences;

import i7.StickerConfig;

import utils.PreferencesHolder;

import w0.DownloadBuilder;
import w0.DownloadRequest;
import w0.OnDownloadListener;

import w7.StickerCallbacks;

/**
 * Fetches the sticker, filter and light effect catalogues from StickerConfig.baseUrl into the
 * cache that AppUtils.readCachedFile reads. Once one is in, its version is stored (so the next
 * start reads the cache) and the screen is told to refresh.
 */
public class StickerDownloader {
    public final Activity activity;

    public StickerDownloader(Activity activity) {
        this.activity = activity;
    }

    public void downloadStickers() {
        fetch(StickerConfig.stickerJsonPath, 2, "StickersVersion");
    }

    public void downloadFilters() {
        fetch(StickerConfig.filterJsonPath, 0, "FilterVersion");
    }

    public void downloadLightFx() {
        fetch(StickerConfig.lightFxJsonPath, 1, "LightFXVersion");
    }

    /**
     * The blender's backgrounds: their catalogue's address is among the app's hidden strings and
     * its content is hidden data (see i7.StickerCrypto), so nothing is fetched and the bundled
     * backgrounds stay.
     */
    public void start() {
    }

    private void fetch(String name, int versionIndex, String versionKey) {
        String url = StickerConfig.baseUrl + "/" + name;
        new DownloadBuilder(new DownloadRequest(url, activity.getFilesDir().getPath(), name)).start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (StickerConfig.versionList.size() > versionIndex) {
                    SharedPreferences prefs = new PreferencesHolder(activity, 9).preferences;
                    prefs.edit().putString(versionKey, StickerConfig.versionList.get(versionIndex).version).apply();
                }
                StickerCallbacks callbacks = (StickerCallbacks) activity;
                if (versionIndex == 2) {
                    callbacks.onRefreshAdapter(true);
                } else if (versionIndex == 0) {
                    callbacks.onStickerListChanged(true);
                } else {
                    callbacks.onLightFxListChanged(true);
                }
            }

            @Override
            public void onError(Exception error) {
                // The bundled items stay; the next start tries again.
            }
        });
    }
}
