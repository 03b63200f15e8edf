package com.safedk.android.utils;

/**
 * Stand-in for SafeDK's logger (an ad-monitoring SDK that no registry serves): logs nothing.
 */
public final class Logger {
    private Logger() {}

    public static void d(String message) {
    }
}
