// Stand-in for the Tencent IM SDK (no registry serves it): the IM entry point. No messaging service
// exists here: setters store what they are given, and login reports, asynchronously on the main
// looper, that the service cannot be reached; logout succeeds.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final int ERR_NO_SERVICE = -1;
    private static final TIMManager INSTANCE = new TIMManager();

    private Context context;
    private boolean beaconReport = true;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void disableBeaconReport() {
        beaconReport = false;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /**
     * The app ID, user and signature are ignored here; the Tencent SDK signs in with them.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(() -> callBack.onError(ERR_NO_SERVICE, "no IM service available"));
    }

    /** Nothing is logged in here, so logging out succeeds (asynchronously, as the SDK answers). */
    public void logout(final TIMCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(callBack::onSuccess);
    }
}
