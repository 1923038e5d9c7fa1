/*
 * One chat message with optional attached resume and job; two records count as equal when they
 * share a non-empty msgID.
 */
package com.mf.mfhr.domain;

import android.text.TextUtils;

import java.io.Serializable;

public class ReviewRecord implements Serializable{

    public static final long serialVersionUID = 1L;

    public String    msgID;
    public String    type;
    public String    sessionID;

    public String    fromSide;
    public String    content;
    public String    status;
    public String    showSide;
    public String    pathID;
    public String    createTime;
    public String    landingPage;

    public ReviewChatResume   resume;

    public ReviewChatJob      job;

    /**
     * Equality uses only msgID. For example, two records whose msgID is "a" are equal even if
     * content or status differ. A record whose msgID is null or "" equals nothing but itself, and
     * a list's contains or remove will match it only by identity.
     */
    @Override
    public boolean equals(Object o) {
    if (this == o) return true;

    if (o instanceof ReviewRecord) {
        ReviewRecord mRecord = (ReviewRecord) o;
        if (!TextUtils.isEmpty(msgID)) {
            return msgID.equals(mRecord.msgID);
        }
    }

    return false;
}
}
