package utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own helpers: screen size and the folder that its pictures are saved in.
 */
public final class AppUtils {
    private AppUtils() {}

    /** The folder the screens save their pictures in, and that My Collection lists. */
    public static File picturesFolder(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(pictures != null ? pictures : context.getFilesDir(), "CyborgCamera");
    }

    /** The screen's width in pixels. */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The catalogue that y7.StickerDownloader cached under name, or null before the first fetch. */
    public static String readCachedFile(Context context, String name) {
        return readFile(new File(context.getFilesDir(), name).getPath());
    }

    /** The text of an asset, or null when it can't be read. */
    public static String readAsset(Context context, String assetPath) {
        try (java.util.Scanner in = new java.util.Scanner(context.getAssets().open(assetPath), "UTF-8")) {
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The text of a file, or null when it can't be read. */
    public static String readFile(String path) {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The photo that the eraser works on, handed on to the feather screen. */
    public static android.net.Uri eraserImageUri;

    /** {@code dp} density-independent pixels in pixels. */
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The drawable {@code id} decoded and scaled to {@code width} by {@code height}. */
    public static android.graphics.Bitmap decodeResource(Context context, int id, int width, int height) {
        return y2.BitmapUtils.resize(android.graphics.BitmapFactory.decodeResource(context.getResources(), id), width, height);
    }

    /**
     * The server that the home screen's settings and lists come from: a setting (the system
     * property api.base.url) that points at this machine, where stubs/ holds a stand-in server.
     */
    public static String apiBaseUrl() {
        return System.getProperty("api.base.url", "http://localhost:8080");
    }

    /** The path part between the server and a list's endpoint. */
    public static String apiPath() {
        return "/";
    }

    /** The collage layout of a type (0 slant, 1 straight) for a photo count, in one of its themes. */
    public static f7.PuzzleLayout collageLayout(int type, int count, int theme) {
        return new f7.PuzzleLayout(count, theme, type == 0);
    }

    /** A file path for a picked Uri: a file Uri's own path, else a copy of its content in the cache. */
    public static String pathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(context.getCacheDir(), "picked_" + System.nanoTime());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    /** The picture at uri, decoded at the smallest power-of-two step that still covers width by height. */
    public static android.graphics.Bitmap decodeUri(Context context, android.net.Uri uri, int width, int height) throws java.io.IOException {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            android.graphics.BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = 1;
        while (options.outWidth / (2 * options.inSampleSize) >= width && options.outHeight / (2 * options.inSampleSize) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return android.graphics.BitmapFactory.decodeStream(in, null, options);
        }
    }
}
