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

    /** The text of the app's cached file {@code name}, or null when there is none. */
    public static String l(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.FileInputStream(file))) {
            in.readFully(data);
            return new String(data, "UTF-8");
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /** The photo that the eraser works on, handed on to the feather screen. */
    public static android.net.Uri a;

    /** {@code dp} density-independent pixels in pixels. */
    public static int g(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The drawable {@code id} decoded and scaled to {@code width} by {@code height}. */
    public static android.graphics.Bitmap w(Context context, int id, int width, int height) {
        return y2.BitmapUtils.resize(android.graphics.BitmapFactory.decodeResource(context.getResources(), id), width, height);
    }
}
