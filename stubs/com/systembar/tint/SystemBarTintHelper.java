// Stand-in for a status-bar tint helper library (no registry serves it), under another name: the
// work is StatusBarHelper's, over the served systembartint library.
package com.systembar.tint;

import android.app.Activity;

import com.statusbar.helper.StatusBarHelper;

public class SystemBarTintHelper extends StatusBarHelper {
    public SystemBarTintHelper(Activity activity) {
        super(activity);
    }
}
