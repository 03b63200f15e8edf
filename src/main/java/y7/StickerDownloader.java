package y7;

import android.content.Context;

/**
 * Fetches a screen's downloadable catalogue and tells the screen through w7.StickerCallbacks.
 * Stand-in for the blender's backgrounds: their catalogue's address is among the app's hidden
 * strings and its content is hidden data (see i7.StickerCrypto), so start fetches nothing and
 * the bundled backgrounds stay.
 */
public class StickerDownloader {
    public final Context context;

    public StickerDownloader(Context context) {
        this.context = context;
    }

    /** The blender's backgrounds: nothing to fetch (see above). */
    public void start() {
    }
}
