// Stand-in for a status-bar tint helper library (no registry serves it): reads the status bar size
// through the served systembartint library's SystemBarTintManager, which does the work.
// This one is that class under another package name; its SystemBarConfig is the served one.
package com.systembar.tint;

import android.app.Activity;

public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
