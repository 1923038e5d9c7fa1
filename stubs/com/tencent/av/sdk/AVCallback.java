// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): told how an AV call ended.
package com.tencent.av.sdk;

public interface AVCallback {
    void onComplete(int code, String msg);
}
