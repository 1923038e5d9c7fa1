// Stand-in for a status-bar tint helper library (no registry serves it): reads the status bar size
// through the served systembartint library's SystemBarTintManager, which does the work.
// getStatusBarHeight is the status bar height, plus the action bar height when asked; getTopInset and
// getStatusBarInset (the names the other packages' helpers use) are the top inset of a translucent
// status bar (0 when it is not translucent). The other names extend this class.
package com.statusbar.helper;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarHelper {
    private final SystemBarTintManager manager;

    public StatusBarHelper(Activity activity) {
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

        public int getTopInset(boolean withActionBar) {
            return config.getPixelInsetTop(withActionBar);
        }

        public int getStatusBarInset(boolean withActionBar) {
            return getTopInset(withActionBar);
        }
    }
}
