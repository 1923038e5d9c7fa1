/*
 * init registers one instance on the Application, and only the start and stop callbacks do any
 * work. The result is only logged; no other code reads the count.
 */
package com.mf.mfhr.qcloud.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * 应用前后台切换监听：按已启动的界面数判断，从 0 变 1 为切到前台，从 1 变 0 为切到后台
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    /**
     * Example: A starts (0→1, foreground), B starts (1→2), A stops (2→1), B stops (1→0,
     * background); moving between activities logs nothing.
     */
    private int startedCount;

    public static void init(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the count from before this start.
        if (startedCount++ == 0) {
            Log.i("Foreground", "app went foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement compares the count after this stop.
        if (--startedCount == 0) {
            Log.i("Foreground", "app went background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
