package com.nguyenhoanglam.imagepicker.model;

import android.os.Environment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's settings, under the fields its callers set: colours
 * c-i, j camera only, k multiple, l folder mode, m, n show camera, o most images, p done
 * button's title, q folder title, r image title, t root folder (y: the pictures folder), u folder
 * name, v always show done, w images already chosen, x request code.
 */
public final class Config implements Serializable {
    public static String y = Environment.DIRECTORY_PICTURES;
    public String c, d, e, f, g, h, i;
    public boolean j, k, l, m, n;
    public int o = Integer.MAX_VALUE;
    public String p, q, r, t, u;
    public boolean v;
    public ArrayList<Image> w = new ArrayList<>();
    public int x = 100;
}
