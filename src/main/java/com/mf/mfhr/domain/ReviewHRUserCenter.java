/*
 * Serializable Gson target pairing one HR user, read from key userHRList, with a list of jobs read
 * from jobHRList, plus an int num.
 */
package com.mf.mfhr.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReviewHRUserCenter implements Serializable{
	public static final long serialVersionUID = 1L;

    @SerializedName("userHRList")
    public ReviewHRUser user;
	@SerializedName("jobHRList")
    public List<ReviewChatJob> job;
	 
	  public int num;
}
