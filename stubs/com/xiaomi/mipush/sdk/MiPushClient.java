// Stand-in for the Xiaomi push SDK (no registry serves it): registration with the push service. No push
// service exists here, so registering does nothing. h is kept under the (obfuscated) name the app
// calls; with no service it has nothing to do either.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void h(Context context) {
    }
}
