package com.mc.mchr;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.AppInfoUtil;
import com.seltaza.dao.DatabaseInitializer;

/**
 * Sets up the app's own libraries once, from Application.onCreate: the facts about app and device
 * that other code reads from here, the dictionary database (copied from the bundled raw
 * resource) and the server connection.
 */
public class AppInitializer {

    private static final int SCHEMA_VERSION = 1;

    public static Application application;
    public static int screenWidth;
    public static String appVersion;
    /**
     * The device's id (Settings.Secure.ANDROID_ID).
     */
    public static String imei;
    /**
     * The distribution channel, from the manifest's meta-data "channel"; null without it.
     */
    public static String channel;

    /**
     * Call once, before anything reads these fields. PreferenceUtil and PreferenceUtils reach
     * their stores through application, which stays null until this runs.
     */
    public static void init(Application app, int rawResId) {
        application = app;
        screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        appVersion = AppInfoUtil.getVersionName(app);
        imei = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            // GET_META_DATA is the flag that fills info.metaData. Without it, metaData is null and
            // channel would always be null.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            channel = info.metaData == null ? null : info.metaData.getString("channel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DatabaseInitializer.initRealm(app, SCHEMA_VERSION, rawResId);
        // This sets up the shared ApiClient with the server URL and version header, so later users
        // of ApiClient find it configured.
        UserApi.getInstance(app);
    }
}
