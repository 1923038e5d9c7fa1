// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): a multi-user video room; it keeps the network
// type it is given. No room service exists here (AVContext never enters one), so the room requests
// report failure asynchronously on the main looper.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVRoomMulti {
    /** Room member events (onEndpointsUpdateInfo). */
    public static final int EVENT_ID_ENDPOINT_ENTER = 1;
    public static final int EVENT_ID_ENDPOINT_EXIT = 2;
    public static final int EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO = 3;
    public static final int EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO = 4;
    public static final int EVENT_ID_ENDPOINT_HAS_AUDIO = 5;
    public static final int EVENT_ID_ENDPOINT_NO_AUDIO = 6;
    public static final int EVENT_ID_ENDPOINT_HAS_SCREEN_VIDEO = 7;
    public static final int EVENT_ID_ENDPOINT_NO_SCREEN_VIDEO = 8;

    /** Rights to join a room and receive its audio and video; -1 grants every right. */
    public static final long AUTH_BITS_DEFAULT = 0x2A;

    public static final int VIDEO_SRC_TYPE_CAMERA = 1;
    public static final int VIDEO_SRC_TYPE_SCREEN = 2;

    private static final int ERR_NO_SERVICE = -1;

    public interface EventListener {
        void onEnterRoomComplete(int result, String msg);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason, String msg);

        void onEndpointsUpdateInfo(int eventId, String[] identifiers);
    }

    public static class EnterParam {
        public int relationId;
        public long authBits;
        public String avControlRole;
        public boolean autoCreateRoom;
    }

    private int netType;

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int changeAuthority(long authBits, AVCallback callback) {
        return noService(callback);
    }

    public int changeAVControlRole(String role, AVCallback callback) {
        return noService(callback);
    }

    public int requestViewList(String[] identifiers, int videoSrcType, AVCallback callback) {
        return noService(callback);
    }

    private static int noService(final AVCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(ERR_NO_SERVICE, "no AV service available"));
        return 0;
    }
}
