/*
 * Control flows one way through this class: startEnterLiveRoom builds the enter parameters from
 * QUserInfo and QCurrentLiveInfo and hands them, with the single mRoomListener, to the AV context
 * that AVSDKControl holds. Every later outcome arrives on that listener. It stores or clears the
 * room in AVSDKControl, then forwards the event to mView. The AV context must already be running
 * before entering, as LoginHelper starts it after IM login. The only state is the view reference,
 * which onDestroy clears.
 */
package com.mf.mfhr.qcloud.presenters;

import android.content.Context;

import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.qcloud.controllers.AVSDKControl;
import com.mf.mfhr.qcloud.models.QCurrentLiveInfo;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.qcloud.presenters.iviews.EnterLiveView;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

/**
 * 进出视频房间：enters the AV room of QCurrentLiveInfo's room ID and passes the room's events on to
 * the view. The side that created the room (QUserInfo.isCreateRoom) enters with every right as
 * "LiveMaster"; the other side enters as a viewer and is raised later (LiveHelper
 * .changeAuthorityAndRole).
 */
public class EnterLiveHelper {

    /**
     * Role names given to the room as avControlRole: the room's creator takes the first and every
     * other member takes the second.
     */
    private static final String HOST_ROLE = "LiveMaster";
    private static final String GUEST_ROLE = "Guest";

    /**
     * Set to null by onDestroy; every listener callback checks it first, so events the SDK
     * delivers after that are dropped.
     */
    private EnterLiveView mView;

    public EnterLiveHelper(Context context, EnterLiveView view) {
        mView = view;
    }

    /**
     * The view hears enterRoomComplete, or exitRoomComplete with the error when the room cannot be
     * entered (also when the AV engine is not running).
     */
    public void startEnterLiveRoom() {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        // Without an AV context the failure goes through the same listener as a real result, so
        // the view hears exitRoomComplete(-1) before this method returns.
        if (avContext == null) {
            mRoomListener.onEnterRoomComplete(-1, "AV context not started");
            return;
        }
        // This single flag picks the room creation, the rights and the role together.
        boolean host = QUserInfo.isCreateRoom();
        AVRoomMulti.EnterParam param = new AVRoomMulti.EnterParam();
        param.relationId = QCurrentLiveInfo.getAVRoomID();
        param.autoCreateRoom = host;
        // -1 has every bit set, i.e. all rights; the default bits are what a viewer has until it
        // is raised.
        param.authBits = host ? -1 : AVRoomMulti.AUTH_BITS_DEFAULT;
        param.avControlRole = host ? HOST_ROLE : GUEST_ROLE;
        // The result comes later, on mRoomListener.onEnterRoomComplete.
        avContext.enterRoom(mRoomListener, param);
    }

    /**
     * Leaves the room; the view hears exitRoomComplete(0) once the room is left.
     */
    public void quitLive() {
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        // With no AV context nothing is left and the view gets no exitRoomComplete.
        if (avContext != null) {
            avContext.exitRoom();
        }
    }

    /**
     * The view hears nothing more after this.
     */
    public void onDestroy() {
        mView = null;
    }

    /**
     * Created with the instance, so it exists before any startEnterLiveRoom call passes it to the
     * SDK.
     */
    private AVRoomMulti.EventListener mRoomListener = new AVRoomMulti.EventListener() {
        @Override
        public void onEnterRoomComplete(int result, String msg) {
            LogUtil.errorWithTag("onEnterRoomComplete", "@code: " + result + "@msg: " + msg);
            if (result == 0) {
                // LiveHelper's changeAuthorityAndRole and requestViews read this room and do
                // nothing while it is null, so they work only after a successful enter.
                AVSDKControl.getInstance().setAVRoomMulti(AVSDKControl.getInstance().getAVContext().getRoom());
                if (mView != null) {
                    mView.enterRoomComplete();
                }
            } else if (mView != null) {
                mView.exitRoomComplete(result);
            }
        }

        @Override
        public void onExitRoomComplete() {
            // Clearing the room turns those LiveHelper calls into no-ops once the room is left.
            AVSDKControl.getInstance().setAVRoomMulti(null);
            if (mView != null) {
                mView.exitRoomComplete(0);
            }
        }

        @Override
        public void onRoomDisconnect(int reason, String msg) {
            LogUtil.errorWithTag("onRoomDisconnect", "@reason: " + reason + "@msg: " + msg);
            AVSDKControl.getInstance().setAVRoomMulti(null);
            if (mView != null) {
                // A lost connection reaches the view through the same callback as a failed enter,
                // carrying the SDK's reason.
                mView.exitRoomComplete(reason);
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int eventId, String[] identifiers) {
            if (mView == null) {
                return;
            }
            // Each identifier in the batch gets the same event; an eventId not listed below is
            // ignored.
            for (String identifier : identifiers) {
                switch (eventId) {
                    case AVRoomMulti.EVENT_ID_ENDPOINT_ENTER:
                        mView.memberEnterLive(identifier);
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_EXIT:
                        mView.memberExitLive(identifier);
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO:
                    case AVRoomMulti.EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO:
                        // Each HAS/NO pair becomes one call with a flag, e.g.
                        // EVENT_ID_ENDPOINT_NO_CAMERA_VIDEO for "u1" becomes openVideo(false,
                        // "u1").
                        mView.openVideo(eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_CAMERA_VIDEO, identifier);
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_AUDIO:
                    case AVRoomMulti.EVENT_ID_ENDPOINT_NO_AUDIO:
                        mView.openAudio(eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_AUDIO, identifier);
                        break;
                    case AVRoomMulti.EVENT_ID_ENDPOINT_HAS_SCREEN_VIDEO:
                    case AVRoomMulti.EVENT_ID_ENDPOINT_NO_SCREEN_VIDEO:
                        mView.openScreenVideo(eventId == AVRoomMulti.EVENT_ID_ENDPOINT_HAS_SCREEN_VIDEO, identifier);
                        break;
                }
            }
        }
    };
}
