package com.mf.mfhr.domain;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

/**
 * One conversation's messages, plus details of the other participant.
 */
public class ReviewSession implements Serializable{

    public static final long serialVersionUID = 1L;

    public String    accountStatus;

    /**
     * The fields that follow carry plain annotated names such as "gender". The "another" prefix
     * marks them as belonging to the other user.
     */
    @c(a = "gender")
    public String anotherGender;

    @c(a = "userName")
    public String anotherName;

    @c(a = "userID")
    public String anotherUserID;

    @c(a = "avatar")
    public String anotherAvatar;

    @c(a = "userIdentity")
    public String anotherUserIdentity;

    public List<ReviewRecord> msgList;

}
