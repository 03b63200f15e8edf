package com.nguyenhoanglam.imagepicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Stand-in for the ImagePicker library's settings (no registry serves it), under the names the app
 * uses: c..i colours, j camera only, k multiple, l folder mode, m and n camera button, o the most
 * images, p done, q folder and r image titles, t the save root, u the directory, v done always
 * shown, w the images picked before, x the request code.
 */
public class Config implements Parcelable {
    public static String y = "Camera";
    public String c, d, e, f, g, h, i, p, q, r, t, u;
    public boolean j, k, l, m, n, v;
    public int o, x;
    public ArrayList<Image> w = new ArrayList<>();

    public Config() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        for (String s : new String[]{c, d, e, f, g, h, i, p, q, r, t, u}) out.writeString(s);
        out.writeBooleanArray(new boolean[]{j, k, l, m, n, v});
        out.writeInt(o);
        out.writeInt(x);
        out.writeTypedList(w);
    }

    public static final Creator<Config> CREATOR = new Creator<Config>() {
        @Override
        public Config createFromParcel(Parcel in) {
            Config config = new Config();
            String[] s = new String[12];
            for (int a = 0; a < s.length; a++) s[a] = in.readString();
            config.c = s[0]; config.d = s[1]; config.e = s[2]; config.f = s[3]; config.g = s[4]; config.h = s[5];
            config.i = s[6]; config.p = s[7]; config.q = s[8]; config.r = s[9]; config.t = s[10]; config.u = s[11];
            boolean[] b = new boolean[6];
            in.readBooleanArray(b);
            config.j = b[0]; config.k = b[1]; config.l = b[2]; config.m = b[3]; config.n = b[4]; config.v = b[5];
            config.o = in.readInt();
            config.x = in.readInt();
            in.readTypedList(config.w, Image.CREATOR);
            return config;
        }

        @Override
        public Config[] newArray(int size) {
            return new Config[size];
        }
    };
}
