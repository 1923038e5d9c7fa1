/*
 * One conversation: the peer's details under local names prefixed another, plus its messages as
 * ReviewRecord objects.
 */
package com.mf.mfhr.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReviewSession implements Serializable{

    public static final long serialVersionUID = 1L;

    public String    accountStatus;

    /**
     * These five peer fields read and write the plain JSON keys gender, userName, userID, avatar
     * and userIdentity.
     */
    @SerializedName("gender")
    public String anotherGender;

    @SerializedName("userName")
    public String anotherName;

    @SerializedName("userID")
    public String anotherUserID;

    @SerializedName("avatar")
    public String anotherAvatar;

    @SerializedName("userIdentity")
    public String anotherUserIdentity;

    public List<ReviewRecord> msgList;

}
