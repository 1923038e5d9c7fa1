/*
 * Describes one member of a room: user ID, name, avatar and whether the member is in a video chat.
 * The strings start as empty text and the flag as false, so a fresh instance returns null only
 * after a setter has been given null.
 */
package com.mf.mfhr.qcloud.models;

/**
 * 房间成员信息
 *
 */
public class QMemberInfo {
    private String userID = "";
    private String username = "";
    private String avatar = "";
    private boolean isOnVideoChat = false;

    public String getAvatar() {
        return avatar;
    }

    public String getUserID() {
        return userID;
    }

    public String getUsername() {
        return username;
    }

    public boolean isOnVideoChat() {
        return isOnVideoChat;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Setter for the isOnVideoChat field, which is read back through isOnVideoChat().
     */
    public void setOnVideoChat(boolean onVideoChat) {
        isOnVideoChat = onVideoChat;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        return "QMemberInfo{" +
                "userID='" + userID + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                ", isOnVideoChat=" + isOnVideoChat +
                '}';
    }
}
