package i7;

/**
 * Where the app decodes its hidden endpoints. Nothing hidden is decoded: it refuses, and the
 * callers' own fallback runs.
 */
public final class UrlDecoder {
    private UrlDecoder() {}

    public static String decode(String encoded) {
        throw new UnsupportedOperationException("hidden data is not decoded");
    }
}
