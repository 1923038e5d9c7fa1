// Stand-in for the Tencent IM SDK (no registry serves it): told when the login is kicked off or its
// signature expires.
package com.tencent;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
