// Stand-in for a status-bar tint helper library (no registry serves it): reads the status bar size
// through the served systembartint library's SystemBarTintManager, which does the work.
// getStatusBarHeight is the status bar height, plus the action bar height when asked.
package com.systembar.tint;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class TintManager {
    private final SystemBarTintManager manager;

    public TintManager(Activity activity) {
        manager = new SystemBarTintManager(activity);
    }

    public Config getConfig() {
        return new Config(manager.getConfig());
    }

    public static class Config {
        private final SystemBarTintManager.SystemBarConfig config;

        Config(SystemBarTintManager.SystemBarConfig config) {
            this.config = config;
        }

        public int getStatusBarHeight(boolean withActionBar) {
            return config.getStatusBarHeight() + (withActionBar ? config.getActionBarHeight() : 0);
        }
    }
}
