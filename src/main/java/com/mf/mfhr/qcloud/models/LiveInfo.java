/*
 * Holds one live broadcast's details: host, title, cover, chat room and AV room IDs, timing, like
 * and viewer counts, and location. Outside code can only read these, except the AV room ID, which
 * is the only field with a setter.
 */
package com.mf.mfhr.qcloud.models;

/**
 * 服务器视频直播信息
 *
 */
public class LiveInfo {
    private Host host;
    private String title;
    private String coverURL;
    private String chatRoomID;
    private int avRoomID;
    /**
     * createTime and timeSpan are plain ints with no unit given here; they are stored and printed
     * exactly as held.
     */
    private int createTime;
    private int timeSpan;
    private int admireCount;
    private int watchCount;
    private LBS lbs;

    public int getAVRoomID() {
        return avRoomID;
    }

    public int getAdmireCount() {
        return admireCount;
    }

    public String getChatRoomID() {
        return chatRoomID;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public int getCreateTime() {
        return createTime;
    }

    public Host getHost() {
        return host;
    }

    public LBS getLbs() {
        return lbs;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public String getTitle() {
        return title;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setAVRoomID(int avRoomID) {
        this.avRoomID = avRoomID;
    }

    /**
     * Lists every field except avRoomID, so two rooms that differ only in that ID print the same
     * text.
     */
    @Override
    public String toString() {
        return "LiveInfo{" +
                "createTime=" + createTime +
                ", title='" + title + '\'' +
                ", coverURL='" + coverURL + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomID='" + chatRoomID + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                '}';
    }
}
