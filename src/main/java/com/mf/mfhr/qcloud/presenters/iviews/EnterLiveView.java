package com.mf.mfhr.qcloud.presenters.iviews;

/**
 * 视频房间回调：what EnterLiveHelper and LiveHelper report about the room, its members and their
 * audio and video.
 */
public interface EnterLiveView {

    /** 进入房间成功 */
    void enterRoomComplete();

    /**
     * 退出房间：0 after leaving normally; otherwise the error or disconnect reason (the room could not
     * be entered, or the connection was lost).
     */
    void exitRoomComplete(int reason);

    /**
     * A member was already in the room, with video, when this side entered. Neither helper here
     * reports it: members found in the room come as memberEnterLive and openVideo.
     */
    void alreadyInLive(String identifier);

    /** 成员进入房间 */
    void memberEnterLive(String identifier);

    /** 成员退出房间 */
    void memberExitLive(String identifierList);

    /** A member's camera video (this side's included) started or stopped. */
    void openVideo(boolean isOpen, String identifier);

    /**
     * A member's audio started or stopped. As with openVideo, a room event naming several members
     * gives one call each.
     */
    void openAudio(boolean isOpen, String identifier);

    /** A member's screen-share video started or stopped. */
    void openScreenVideo(boolean isOpen, String identifier);

    /** A requested video view can now be shown: this side's own (isLocal) or a member's. */
    void showVideoView(boolean isLocal, String identifier);
}
