package l8;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What one screen hands to the next: the chosen feature, the picked photo and the bitmap in work.
 */
public final class AppState {
    /** The feature the home screen opens once permissions are granted. */
    public static int screen;
    /** The screen now in front (set in each screen's onResume). */
    public static int currentScreen;
    /** The bitmap handed from one screen to the next. */
    public static Bitmap sharedBitmap;
    /** The picked photo's Uri, for screens that read the file itself. */
    public static Uri defaultImage;

    private AppState() {}

    /** How many sticker packs are bundled in the assets; the packs after them are downloaded. */
    public static int builtinCount;
    /** Set while the crop screen works on a photo that a screen handed it. */
    public static boolean cropRequested;
    /** Which editing screen is in front (2: the photo editor). */
    public static int mode;
}
