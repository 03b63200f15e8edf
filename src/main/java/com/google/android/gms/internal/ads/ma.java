package com.google.android.gms.internal.ads;

/**
 * The app's own aspect ratio pair: c wide to d high.
 */
public final class ma {
    public final int c;
    public final int d;

    public ma(int c, int d) {
        this.c = c;
        this.d = d;
    }
}
