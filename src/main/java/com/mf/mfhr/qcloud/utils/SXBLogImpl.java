package com.mf.mfhr.qcloud.utils;

import android.content.Context;

import com.mf.mfhr.qcloud.models.QUserInfo;

/**
 * Sets up the video-interview module's logging at application start.
 */
public class SXBLogImpl {

    /**
     * Restores the cached user info, which brings back the saved log level (INFO when none was
     * saved) and keeps the last login's info until the next login replaces it.
     */
    public static void initialize(Context context) {
        // Call once at start; until this runs, the level stays at SxbLog's own INFO default.
        QUserInfo.getInstance().readFromCache(context);
    }
}
