/*
 * Keeps the details of the one live room currently in use as static fields, so every caller in the
 * process reads and writes the same values without creating an instance. Values stay until another
 * setter call overwrites them, and nothing here resets them or keeps them in step with each other.
 * Strings without a start value are null until set.
 */
package com.mf.mfhr.qcloud.models;

/**
 * 当前直播信息
 *
 */
public class QCurrentLiveInfo {

    private static int avRoomID;
    private static String chatRoomID;
    private static String coverURL;
    private static String title;
    private static String location;
    private static String hostUserID;
    private static String hostUsername;
    private static String hostAvatar;
    private static int admires;
    private static int members;
    private static double latitude;
    private static double longitude;
    /**
     * currentRequestCount and indexView start at 0 explicitly; the other ints get the default 0
     * and the doubles 0.0.
     */
    private static int currentRequestCount = 0;
    private static int indexView = 0;

    static {
        location = "";
        coverURL = "";
        chatRoomID = String.valueOf(avRoomID);
    }


    public static int getAVRoomID() {
        return avRoomID;
    }

    public static int getAdmires() {
        return admires;
    }

    public static String getChatRoomID() {
        return chatRoomID;
    }

    public static String getCoverURL() {
        return coverURL;
    }

    public static int getCurrentRequestCount() {
        return currentRequestCount;
    }

    public static String getHostAvatar() {
        return hostAvatar;
    }

    public static String getHostUserID() {
        return hostUserID;
    }

    public static String getHostUsername() {
        return hostUsername;
    }

    public static int getIndexView() {
        return indexView;
    }

    public static double getLatitude() {
        return latitude;
    }

    public static String getLocation() {
        return location;
    }

    public static double getLongitude() {
        return longitude;
    }

    public static int getMembers() {
        return members;
    }

    public static String getTitle() {
        return title;
    }

    /**
     * Does not update chatRoomID: after setAVRoomID(1234), getChatRoomID() still returns "0" until
     * setChatRoomID is also called.
     */
    public static void setAVRoomID(int avRoomID) {
        QCurrentLiveInfo.avRoomID = avRoomID;
    }

    public static void setAdmires(int admires) {
        QCurrentLiveInfo.admires = admires;
    }

    public static void setChatRoomID(String chatRoomID) {
        QCurrentLiveInfo.chatRoomID = chatRoomID;
    }

    public static void setCoverURL(String coverURL) {
        QCurrentLiveInfo.coverURL = coverURL;
    }

    public static void setCurrentRequestCount(int currentRequestCount) {
        QCurrentLiveInfo.currentRequestCount = currentRequestCount;
    }

    public static void setHostAvatar(String hostAvatar) {
        QCurrentLiveInfo.hostAvatar = hostAvatar;
    }

    public static void setHostUserID(String hostUserID) {
        QCurrentLiveInfo.hostUserID = hostUserID;
    }

    public static void setHostUsername(String hostUsername) {
        QCurrentLiveInfo.hostUsername = hostUsername;
    }

    public static void setIndexView(int indexView) {
        QCurrentLiveInfo.indexView = indexView;
    }

    public static void setLatitude(double latitude) {
        QCurrentLiveInfo.latitude = latitude;
    }

    public static void setLocation(String location) {
        QCurrentLiveInfo.location = location;
    }

    public static void setLongitude(double longitude) {
        QCurrentLiveInfo.longitude = longitude;
    }

    public static void setMembers(int members) {
        QCurrentLiveInfo.members = members;
    }

    public static void setTitle(String title) {
        QCurrentLiveInfo.title = title;
    }

    /**
     * All state is static, so there is nothing per instance to print and the result is always the
     * same fixed text.
     */
    @Override
    public String toString() {
        return "QCurrentLiveInfo{}";
    }
}
