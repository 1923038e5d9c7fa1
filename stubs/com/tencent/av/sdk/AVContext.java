// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): the AV engine context. No video service or
// camera exists here: start and enterRoom accept the request and then report, asynchronously on the
// main looper, that the service cannot be reached.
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

    private static final int ERR_NOT_IN_ROOM = -1;

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl videoCtrl = new AVVideoCtrl();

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

    public AVVideoCtrl getVideoCtrl() {
        return videoCtrl;
    }

    /** The room entered last; never entered here, so null. */
    public AVRoomMulti getRoom() {
        return null;
    }

    public int enterRoom(final AVRoomMulti.EventListener listener, AVRoomMulti.EnterParam param) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onEnterRoomComplete(-1, "no AV service available"));
        return 0;
    }

    /** No room is ever entered here, so there is none to leave. */
    public int exitRoom() {
        return ERR_NOT_IN_ROOM;
    }

    public void stop() {
    }

    public void destroy() {
    }
}
