package com.mf.mfhr.qcloud.presenters;

import android.content.Context;

import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.qcloud.controllers.AVSDKControl;
import com.mf.mfhr.qcloud.models.QCurrentLiveInfo;
import com.mf.mfhr.qcloud.presenters.iviews.EnterLiveView;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;

import java.util.ArrayList;

/**
 * 房间内音视频控制：this side's camera and microphone, its rights and role in the room, and the
 * members' video views it asks the room for (the view hears showVideoView for each).
 * <p>
 * The camera has a wanted state (on until toggleCamera turns it off) apart from whether it is open:
 * closeCamera only closes it, toggleCamera flips the wanted state and opens it when that is on.
 */
public class LiveHelper {

    private EnterLiveView mView;
    private int mCameraId = AVVideoCtrl.FRONT_CAMERA;
    /**
     * This is the wanted state, kept apart from mCameraOpen. It changes only in toggleCamera.
     */
    private boolean mCameraWanted = true;
    private boolean mCameraOpen = false;
    /** The camera was open when the screen paused, so resume opens it again. */
    private boolean mReopenCamera = false;

    public LiveHelper(Context context, EnterLiveView view) {
        mView = view;
    }

    public void openCameraAndMic() {
        enableCamera(true);
        enableMic(true);
    }

    public void closeCamera() {
        enableCamera(false);
    }

    public void toggleCamera() {
        // Turning the wanted state off does not close the camera. Only a turn to on opens it.
        mCameraWanted = !mCameraWanted;
        if (mCameraWanted) {
            enableCamera(true);
        }
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        // Front and back alternate. mCameraId changes only when the SDK reports success, so after
        // a failed switch it still names the old camera.
        final int cameraId = mCameraId == AVVideoCtrl.FRONT_CAMERA ? AVVideoCtrl.BACK_CAMERA : AVVideoCtrl.FRONT_CAMERA;
        avContext.getVideoCtrl().switchCamera(cameraId, new AVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                if (code == 0) {
                    mCameraId = cameraId;
                }
            }
        });
    }

    public void muteMic() {
        enableMic(false);
    }

    public void openMic() {
        enableMic(true);
    }

    /**
     * The front camera's preview is shown mirrored, the back camera's as it is.
     */
    public void setCameraPreviewChangeCallback() {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        avContext.getVideoCtrl().setCameraPreviewChangeCallback(new AVVideoCtrl.CameraPreviewChangeCallback() {
            @Override
            public void onCameraPreviewChangeCallback(int cameraId) {
                // The mirror follows the camera the SDK reports, not mCameraId.
                AVSDKControl.getInstance().setMirror(cameraId == AVVideoCtrl.FRONT_CAMERA);
            }
        });
    }

    /**
     * Binds the call's IM side to the room: its chat room ID is the room ID as text. The call's
     * own signals (ring, refuse, hang-up) travel through the app's message service, so no IM
     * message is awaited here.
     */
    public void initTIMListener(String chatRoomID) {
        // The ID is only stored. No IM listener is added here.
        QCurrentLiveInfo.setChatRoomID(chatRoomID);
    }

    /**
     * Changes this side's rights (-1: all) and role in the room; with openCameraAndMic the camera
     * and microphone open once both changes are made.
     */
    public void changeAuthorityAndRole(long authBits, final String role, final boolean openCameraAndMic) {
        final AVRoomMulti room = AVSDKControl.getInstance().getAVRoomMulti();
        if (room == null) {
            return;
        }
        // The role changes only after the rights change succeeds. A failure at either step ends
        // the chain with only a log line, and the camera and microphone stay as they are.
        room.changeAuthority(authBits, new AVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                LogUtil.errorWithTag("changeAuthority", "@code: " + code + "@msg: " + msg);
                if (code != 0) {
                    return;
                }
                room.changeAVControlRole(role, new AVCallback() {
                    @Override
                    public void onComplete(int code, String msg) {
                        LogUtil.errorWithTag("changeAVControlRole", "@code: " + code + "@msg: " + msg);
                        if (code == 0 && openCameraAndMic) {
                            openCameraAndMic();
                        }
                    }
                });
            }
        });
    }

    /**
     * 请求成员的摄像头画面
     */
    public void requestViewList(ArrayList<String> identifierList) {
        requestViews(identifierList, AVRoomMulti.VIDEO_SRC_TYPE_CAMERA);
    }

    /**
     * 请求成员的屏幕分享画面
     */
    public void requestScreenViewList(ArrayList<String> identifierList) {
        requestViews(identifierList, AVRoomMulti.VIDEO_SRC_TYPE_SCREEN);
    }

    private void requestViews(final ArrayList<String> identifierList, int videoSrcType) {
        AVRoomMulti room = AVSDKControl.getInstance().getAVRoomMulti();
        if (room == null) {
            return;
        }
        for (String identifier : identifierList) {
            // Each member goes into the remote view list once, however often it is requested.
            if (!AVSDKControl.getInstance().getRemoteVideoViewIDList().contains(identifier)) {
                AVSDKControl.getInstance().addRemoteVideoViewMembers(identifier);
            }
        }
        // The whole list is requested, including members already in the remote view list.
        room.requestViewList(identifierList.toArray(new String[identifierList.size()]), videoSrcType, new AVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                LogUtil.errorWithTag("requestViewList", "@code: " + code + "@msg: " + msg);
                // After onDestroy, mView is null, so a late reply shows nothing.
                if (code != 0 || mView == null) {
                    return;
                }
                for (String identifier : identifierList) {
                    // Every view requested here belongs to a member, so isLocal is false.
                    mView.showVideoView(false, identifier);
                }
            }
        });
    }

    public void resume() {
        // The flag is cleared first, so a second resume does not open the camera again.
        if (mReopenCamera) {
            mReopenCamera = false;
            enableCamera(true);
        }
    }

    public void pause() {
        // mCameraOpen is set only in the SDK callback. A camera still opening at pause counts as
        // closed and is not reopened on resume.
        if (mCameraOpen) {
            mReopenCamera = true;
            enableCamera(false);
        }
    }

    /**
     * Closes the camera and the microphone; the view hears nothing more.
     */
    public void onDestroy() {
        mView = null;
        if (mCameraOpen) {
            // The microphone is closed in any case. The camera is closed only if it is known to be
            // open.
            enableCamera(false);
        }
        enableMic(false);
    }

    private void enableCamera(final boolean enable) {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        // The camera is chosen by mCameraId at the time of the call.
        avContext.getVideoCtrl().enableCamera(mCameraId, enable, new AVCallback() {
            @Override
            public void onComplete(int code, String msg) {
                LogUtil.errorWithTag("enableCamera", "@enable: " + enable + "@code: " + code + "@msg: " + msg);
                if (code == 0) {
                    // mCameraOpen changes only when the SDK reports success, so after a failure it
                    // keeps the last known state.
                    mCameraOpen = enable;
                }
            }
        });
    }

    private void enableMic(boolean enable) {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext != null) {
            AVAudioCtrl audioCtrl = avContext.getAudioCtrl();
            audioCtrl.enableMic(enable);
        }
    }
}
