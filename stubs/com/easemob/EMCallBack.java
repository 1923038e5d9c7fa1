// Stand-in for the Easemob chat SDK (no registry serves it; used by the older screens only): the callback of a chat call.
package com.easemob;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
