package photo.editor.cyborgcamera.FPEHomeProductsAsAds;

/**
 * Where the app hides its promotional endpoints. Nothing hidden is decoded here: each call
 * refuses, and the callers' own fallback runs (their requests end in their error listeners).
 */
public final class NativeLoader {
    private NativeLoader() {}

    private static String refuse() {
        throw new UnsupportedOperationException("hidden data is not decoded");
    }

    public static String getAppData() {
        return refuse();
    }

    public static String getAdData() {
        return refuse();
    }

    public static String getMoreAppList() {
        return refuse();
    }

    public static String getMainApisFilesForServerParameters() {
        return refuse();
    }
}
