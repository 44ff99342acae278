package com.lanravo.apps.android.base.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "Lanravo";

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** A request by name and the URL it goes to. */
    public static void log(String name, String url) {
        Log.i(TAG, name + " : " + url);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void print(Object object) {
        Log.w(TAG, String.valueOf(object), object instanceof Throwable ? (Throwable) object : null);
    }
}
