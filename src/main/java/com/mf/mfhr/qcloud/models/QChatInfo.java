/*
 * Carries one group chat message: the sender's nickname, the message text and an int type tag,
 * each set through a setter and read back unchanged.
 */
package com.mf.mfhr.qcloud.models;

/**
 * 群聊内容
 *
 */
public class QChatInfo {
    private String groupSenderName;//群聊中用户昵称
    private String context;

    private int type;

    public String getContext() {
        return context;
    }

    /**
     * The accessor names differ from the field: getSenderName and setSenderName read and write
     * groupSenderName.
     */
    public String getSenderName() {
        return groupSenderName;
    }

    public int getType() {
        return type;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setSenderName(String senderName) {
        this.groupSenderName = senderName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "QChatInfo{" +
                "groupSenderName='" + groupSenderName + '\'' +
                ", context='" + context + '\'' +
                ", type=" + type +
                '}';
    }
}
