// Stand-in for the Getui push SDK (no registry serves it): no push service exists here, so the
// device never gets a client id and getClientid answers null, as the SDK does before registering.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getClientid(Context context) {
        return null;
    }
}
