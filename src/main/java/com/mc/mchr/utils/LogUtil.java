/*
 * Thin wrappers over android.util.Log at info and error level, each with either the fixed tag or a
 * tag the caller supplies.
 */
package com.mc.mchr.utils;

import android.util.Log;

/**
 * App log; the plain forms use the tag "MFHR".
 */
public class LogUtil {

    private static final String TAG = "MFHR";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void errorWithTag(String tag, String msg) {
        Log.e(tag, msg);
    }
}
