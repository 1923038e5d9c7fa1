/*
 * One conversation-list entry: a session with its peer ReviewUser, the latest message text and an
 * unread count kept as a String, built on MFResult.
 */
package com.mf.mfhr.domain;

import com.seltaza.network.base.MFResult;

import java.io.Serializable;

public class ReviewMessage extends MFResult implements Serializable {

    public static final long serialVersionUID = 1L;

    public String userID;
    public String sessionID;
    public String jobID;
    public String updateDate;
    public String unReadCount;
    public ReviewUser user;
    public String latestMsgDesc;
    public String prior;
    public String userIdentity;

}
