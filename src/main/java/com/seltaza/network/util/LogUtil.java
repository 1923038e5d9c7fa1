package com.seltaza.network.util;

import android.util.Log;

/**
 * Debug log of the network layer.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        // Debug level only; tag and message pass through unchanged.
        Log.d(tag, msg);
    }
}
