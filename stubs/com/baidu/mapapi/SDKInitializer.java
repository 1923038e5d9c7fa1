// Stand-in for the Baidu map SDK (no registry serves it): the SDK's start-up call. There is no map engine
// to start here, so initialize has nothing to do.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
