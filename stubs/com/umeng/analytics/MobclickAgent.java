// Stand-in for the Umeng analytics SDK (no registry serves it): page-time reporting. No analytics
// service exists here, so nothing is recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
