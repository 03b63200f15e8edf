package com.bumptech.glide;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own helpers: screen size and the folder that its pictures are saved in.
 */
public final class c_2 {
    private c_2() {}

    /** The folder the screens save their pictures in, and that My Collection lists. */
    public static File a(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(pictures != null ? pictures : context.getFilesDir(), "CyborgCamera");
    }

    /** The screen's width in pixels. */
    public static int n(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int o(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The collage layout of a type (0 slant, 1 straight) for a photo count, in one of its themes. */
    public static f7.PuzzleLayout p(int type, int count, int theme) {
        return new f7.PuzzleLayout(count, theme, type == 0);
    }

    /** A file path for a picked photo's Uri: a file Uri's own, else a copy in the cache; null if unreadable. */
    public static String q(Context context, android.net.Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return copy.getPath();
        } catch (Exception e) {
            return null;
        }
    }
}
