package com.mf.mfhr.domain;

import com.google.gson.a.c;

import java.io.Serializable;
import java.util.List;

public class ReviewHRUserCenter implements Serializable{
	public static final long serialVersionUID = 1L;

    /**
     * JSON keys userHRList and jobHRList map to user and job even though user is a single object.
     */
    @c(a = "userHRList")
    public ReviewHRUser user;
	@c(a = "jobHRList")
    public List<ReviewChatJob> job;
	 
	  public int num;
}
