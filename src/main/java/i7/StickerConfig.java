package i7;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the downloadable content that the screens share.
 */
public final class StickerConfig {
    /** The content versions that the home screen read; empty until it has read them. */
    public static List versionList = new ArrayList();
    /** The file that the downloaded backgrounds' catalogue is cached in (read by c_2.l). */
    public static String cacheKey = "backgrounds.dat";

    private StickerConfig() {}

    /** Whether the device has a connected network. */
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
