// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): the AV engine context. No video service or
// camera exists here: start accepts the request and then reports, asynchronously on the main
// looper, that the service cannot be reached.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AVContext {
    public static class StartParam {
        public int sdkAppId;
        public String accountType;
        public String appIdAt3rd;
        public String identifier;
    }

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();

    private AVContext() {
    }

    public static AVContext createInstance(Context context, boolean isTestEnv) {
        return new AVContext();
    }

    public int start(StartParam param, final AVCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(-1, "no AV service available"));
        return 0;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public void stop() {
    }

    public void destroy() {
    }
}
