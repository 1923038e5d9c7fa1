/*
 * A typed wrapper over one private SharedPreferences file, reached through the Application held by
 * AppInitializer, so AppInitializer.init must run first. get dispatches on the default's runtime
 * type and put on the value's runtime type. All the named getters and setters route to these two
 * methods.
 */
package com.mc.mchr.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mc.mchr.AppInitializer;

/**
 * The app's key-value store (account, profile, flags). A value is read back as the type of the
 * default given; a key stored as another type reads as the default. put keeps Boolean, Integer,
 * Long and Float as such and anything else as its text; a null value removes the key.
 */
public class PreferenceUtils {

    private static final String PREFERENCES_NAME = "Mfhr_preferences";

    private static SharedPreferences getPreferences() {
        return AppInitializer.application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences preferences = getPreferences();
        try {
            // The checks run in this order. Any default type not listed, for example a Double, is
            // read as text.
            if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(preferences.getBoolean(key, (Boolean) defValue));
            } else if (defValue instanceof Integer) {
                return (T) Integer.valueOf(preferences.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(preferences.getLong(key, (Long) defValue));
            } else if (defValue instanceof Float) {
                return (T) Float.valueOf(preferences.getFloat(key, (Float) defValue));
            }
            // A missing String key returns the default's text. A stored string comes back as-is.
            return (T) preferences.getString(key, defValue == null ? null : defValue.toString());
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * The value's runtime type picks the editor method. A Double or a custom object is stored
     * through toString and can then only be read with a String default.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // putString with null acts as a removal of the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously on the calling thread and then returns.
        editor.commit();
    }

    /**
     * The getters and setters below are aliases that only delegate to get or put.
     */
    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static <T> T getPreference(String key, T defValue) {
        return get(key, defValue);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static void saveString(String key, String value) {
        put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putPreference(String key, Object value) {
        put(key, value);
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    /**
     * Empties the whole store (logout).
     */
    public static void clear() {
        // This also wipes keys written through every alias, but not the separate store in
        // PreferenceUtil.
        getPreferences().edit().clear().commit();
    }
}
