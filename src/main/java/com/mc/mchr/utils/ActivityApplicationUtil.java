/*
 * Holds a lazily created list of the activities that register themselves, so that all open screens
 * of one class can be closed from anywhere in the app.
 */
package com.mc.mchr.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that register themselves while they are open.
 */
public class ActivityApplicationUtil {

    private static ActivityApplicationUtil instance;
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityApplicationUtil getInstance() {
        if (instance == null) {
            instance = new ActivityApplicationUtil();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // This removes only the first matching entry, so an activity added twice stays in the list
        // once.
        activities.remove(activity);
    }

    /** Closes every registered screen of the given class. */
    public void finishActivityByClass(Class<? extends Activity> cls) {
        // The loop runs over a copy, so the list can change during it, for example through
        // removeActivity, without breaking the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            // The class must match exactly; subclasses of cls are left open.
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
