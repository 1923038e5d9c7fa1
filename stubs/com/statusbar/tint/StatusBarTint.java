// Stand-in for a status-bar tint helper library (no registry serves it): reads the status bar size
// through the served systembartint library's SystemBarTintManager, which does the work.
// getTopInset is the top inset of a translucent status bar (0 when it is not translucent).
package com.statusbar.tint;

import android.app.Activity;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class StatusBarTint {
    private final SystemBarTintManager manager;

    public StatusBarTint(Activity activity) {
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

        public int getTopInset(boolean withActionBar) {
            return config.getPixelInsetTop(withActionBar);
        }
    }
}
