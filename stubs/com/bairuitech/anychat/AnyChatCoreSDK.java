// Stand-in for the AnyChat video SDK (no registry serves it; used by the older screens only): the video call engine. No video server exists
// here: Connect reports, asynchronously on the main looper, that the connection failed; the
// other calls are accepted and do nothing.
package com.bairuitech.anychat;

import android.os.Handler;
import android.os.Looper;

public class AnyChatCoreSDK {
    public static final AnyChatCameraHelper mCameraHelper = new AnyChatCameraHelper();
    public final AnyChatSensorHelper mSensorHelper = new AnyChatSensorHelper();
    public final AnyChatVideoHelper mVideoHelper = new AnyChatVideoHelper();
    private AnyChatBaseEvent baseEvent;

    public void SetBaseEvent(AnyChatBaseEvent event) {
        baseEvent = event;
    }

    public static int SetSDKOptionInt(int option, int value) {
        return 0;
    }

    public int Connect(String address, int port) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (baseEvent != null) baseEvent.OnAnyChatConnectMessage(false);
        });
        return 0;
    }

    public int Login(String user, String password) {
        return 0;
    }

    public int EnterRoom(int roomId, String password) {
        return 0;
    }

    public int LeaveRoom(int roomId) {
        return 0;
    }

    public int Logout() {
        return 0;
    }

    public int UserCameraControl(int userId, int open) {
        return 0;
    }

    public int UserSpeakControl(int userId, int open) {
        return 0;
    }
}
