// Stand-in for the Tencent TLS sign-in SDK (no registry serves it): the sign-in helper. No sign-in service exists
// here: settings are stored, no signature is held, and a refresh reports failure asynchronously on
// the main looper.
package tencent.tls.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TLSLoginHelper {
    private static final TLSLoginHelper INSTANCE = new TLSLoginHelper();
    private Context context;
    private long sdkAppId;
    private int accountType;
    private String appVer;
    private long timeOut;

    public static TLSLoginHelper getInstance() {
        return INSTANCE;
    }

    public TLSLoginHelper init(Context context, long sdkAppId, int accountType, String appVer) {
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVer = appVer;
        return this;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public int TLSRefreshUserSig(String identifier, final TLSRefreshUserSigListener listener) {
        // Fails even for a valid identifier; OnRefreshUserSigTimeout is never called.
        new Handler(Looper.getMainLooper()).post(() ->
                listener.OnRefreshUserSigFail(new TLSErrInfo(-1, "no sign-in service available")));
        return 0;
    }

    public String getUserSig(String identifier) {
        return null;
    }
}
