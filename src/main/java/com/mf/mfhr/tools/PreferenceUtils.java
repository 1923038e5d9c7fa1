/*
 * Static helpers over one private SharedPreferences file, opened once in the static initializer
 * from the application instance, so that instance must exist before this class is first used.
 * Writers ignore a null key, and also a null String, object or list, and commit synchronously;
 * objects and lists are turned into fastjson strings and stored through the String writer. Readers
 * swallow any exception, such as a stored type mismatch, and fall back to the default. The object
 * and list readers parse the stored string back and return null when it is absent, empty or
 * unparseable.
 */
package com.mf.mfhr.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mf.mfhr.MFHRApplication;

import java.util.List;

public class PreferenceUtils {
	private static final String PREFERENCES_NAME = "Mfhr_preferences";
	private static final SharedPreferences preferences;
	
	static{
		preferences = MFHRApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	} 
	
	public static SharedPreferences.Editor getEditor() {
        return preferences.edit();
    }
	
	public static void clearPreferences(){
		// clear() followed by commit() wipes every key in this file in one synchronous write.
		getEditor().clear().commit();
	}
	
	
	public static void putPreferences(String key, String value){
        if (key == null || value == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
	
	public static void putPreferences(String key, int value){
        if (key == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }
	
	public static void putPreferences(String key, float value){
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }
	
	public static void putPreferences(String key, boolean value){
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
	
	public static void putPreferences(String key, long value){
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }
	
	/**
	 * This overload receives any argument that is neither a primitive nor a String, including a
	 * list not typed List<Object>; a String argument binds to the String overload instead.
	 */
	public static void putPreferences(String key, Object object){
		if(key == null || object == null){
			return;
		}
		String resultStr = JSON.toJSONString(object);
		putPreferences(key, resultStr);
	}
	
	public static void putPreferences(String key, List<Object> list){
		if(key == null || list == null){
			return;
		}
		String resultStr = JSON.toJSONString(list);
		putPreferences(key, resultStr);
	}
	
	/**
	 * getFloat throws ClassCastException when the key holds another type, and the catch turns that
	 * into defaultValue; the other typed readers follow the same pattern.
	 */
	public static float getPreferences(String key, float defaultValue){
        try {
            return preferences.getFloat(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
	
	public static int getPreferences(String key, int defaultValue){
        try {
            return preferences.getInt(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
	
	public static long getPreferences(String key, long defaultValue){
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
	
	public static boolean getPreferences(String key, boolean defaultValue){
        try {
            return preferences.getBoolean(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }

	public static String getPreferences(String key, String defaultValue){
        try {
            return preferences.getString(key, defaultValue);
        } catch (Exception e) {
        }
        return defaultValue;
    }
	
	public static <T> T getPreferences(String key, Class<T> t){
		try{
			// An absent key reads as the empty string here, so an absent key and a stored empty
			// value both return null.
			String object = getPreferences(key, "");
			if(!TextUtils.isEmpty(object)){
				return JSON.parseObject(object, t);
			}else{
				return null;
			}
		} catch (Exception e) {
	    }
	    return null;
	}
	
	/**
	 * tclass is never read; it only gives this list reader a signature distinct from the
	 * single-object reader. For example, a stored "[{...},{...}]" comes back as a two-element
	 * List<T>.
	 */
	public static <T> List<T> getPreferences(String key, Class<T> t, T tclass){
		try{
			String object = getPreferences(key, "");
			if(!TextUtils.isEmpty(object)){
				return JSON.parseArray(object, t);
			}else{
				return null;
			}
		} catch (Exception e) {
	    }
	    return null;
	}
}
