/*
 * Leaf of the AVChatMessage to Data to News chain: the sender's ID and identity, a job ID, a room
 * ID and an operation, all strings.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class News implements Serializable {

    public static final long serialVersionUID = 1L;
    public String fromUserID;
    public String fromUserIdentity;
    public String jobID;
    public String roomID;
    public String operation;

    @Override
    public String toString() {
        return "News{" +
                "fromUserID='" + fromUserID + '\'' +
                ", fromUserIdentity='" + fromUserIdentity + '\'' +
                ", jobID='" + jobID + '\'' +
                ", roomID='" + roomID + '\'' +
                ", operation='" + operation + '\'' +
                '}';
    }
}
