// Stand-in for the Tencent TLS sign-in SDK (no registry serves it): told how refreshing a user signature went.
package tencent.tls.platform;

public interface TLSRefreshUserSigListener {
    void OnRefreshUserSigSuccess(TLSUserInfo userInfo);

    void OnRefreshUserSigFail(TLSErrInfo errInfo);

    void OnRefreshUserSigTimeout(TLSErrInfo errInfo);
}
