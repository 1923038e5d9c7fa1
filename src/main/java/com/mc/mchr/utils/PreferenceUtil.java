package com.mc.mchr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mc.mchr.AppInitializer;

/**
 * One-time flags of the app itself (guides shown, rename done). A store of its own, so they
 * outlive PreferenceUtils.clear() at logout.
 */
public class PreferenceUtil {

    private static final String PREFERENCES_NAME = "Mfhr_app_flags";

    private static SharedPreferences getPreferences() {
        // AppInitializer.init must have run first, or application is null here.
        return AppInitializer.application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void put(String key, boolean value) {
        // commit writes synchronously, so the flag is stored before put returns.
        getPreferences().edit().putBoolean(key, value).commit();
    }
}
