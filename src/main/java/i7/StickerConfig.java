package i7;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

import x7.VersionInfo;

/**
 * The sticker, filter and light effect catalogues' settings, shared by the editor, the face screen
 * and the scrapbook.
 */
public final class StickerConfig {
    /** The catalogues' versions as the server gives them: 0 filters, 1 light effects, 2 stickers. */
    public static ArrayList<VersionInfo> versionList = new ArrayList<>();
    /** Where the catalogues are fetched from (a setting: point it at the server in use). */
    public static String baseUrl = "http://localhost:8080";
    /** The catalogues' names, on the server and in the cache that AppUtils.readCachedFile reads. */
    public static String stickerJsonPath = "stickers.json";
    public static String filterJsonPath = "filters.json";
    public static String lightFxJsonPath = "lightfx.json";
    public static String defaultName = "stickers2";
    /** The file that the blender's backgrounds' catalogue is cached in (AppUtils.readCachedFile). */
    public static String cacheKey = "backgrounds.dat";
    public static boolean isPremium;
    /** Set while the system's image picker is open. */
    public static boolean pickingImage;

    private StickerConfig() {}

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
