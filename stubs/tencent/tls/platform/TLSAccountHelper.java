// Stand-in for the Tencent TLS sign-in SDK (no registry serves it): the account helper; it only stores its settings,
// as no account service exists here.
package tencent.tls.platform;

import android.content.Context;

public class TLSAccountHelper {
    private static final TLSAccountHelper INSTANCE = new TLSAccountHelper();
    private Context context;
    private long sdkAppId;
    private int accountType;
    private String appVer;
    private long timeOut;

    public static TLSAccountHelper getInstance() {
        return INSTANCE;
    }

    public TLSAccountHelper init(Context context, long sdkAppId, int accountType, String appVer) {
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.accountType = accountType;
        this.appVer = appVer;
        return this;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }
}
