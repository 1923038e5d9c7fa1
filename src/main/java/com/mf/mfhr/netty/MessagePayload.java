/*
 * Flat serializable record of one chat item: message and session IDs, a job reference, the other
 * party's ID, identity, name and avatar, content, display hints, status and timestamps. Timestamps
 * are kept as strings. IMData.messagePayload is declared as a String, not as this type.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class MessagePayload implements Serializable {
    /**
     * Fixed at 1, so serialized forms still load after compatible edits such as adding a field;
     * changing a field's type still breaks reading.
     */
    public static final long serialVersionUID = 1L;
    public String action;
    public String anotherAvatar;
    public String anotherUserID;
    public String anotherUserIdentity;
    public String anotherUserName;
    public String content;
    public String createTime;
    public String jobID;
    public String jobName;
    public String messageID;
    public String pathID;
    public String sessionID;
    public String showSide;
    public String showType;
    public String status;
    public String type;
    public String updateTime;

    /**
     * Every field is wrapped in quotes, so a null field prints as 'null' and looks the same as the
     * literal string null.
     */
    @Override
    public String toString() {
        return "MessagePayload{" +
                "action='" + action + '\'' +
                ", anotherAvatar='" + anotherAvatar + '\'' +
                ", anotherUserID='" + anotherUserID + '\'' +
                ", anotherUserIdentity='" + anotherUserIdentity + '\'' +
                ", anotherUserName='" + anotherUserName + '\'' +
                ", content='" + content + '\'' +
                ", createTime='" + createTime + '\'' +
                ", jobID='" + jobID + '\'' +
                ", jobName='" + jobName + '\'' +
                ", messageID='" + messageID + '\'' +
                ", pathID='" + pathID + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", showSide='" + showSide + '\'' +
                ", showType='" + showType + '\'' +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", updateTime='" + updateTime + '\'' +
                '}';
    }
}
