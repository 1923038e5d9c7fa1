/*
 * Public-field profile record: when unset, the text fields are null and the integer counters, such
 * as the totals and integrity, are 0.
 */
package com.mf.mfhr.bean;

/**
 * 我的资料
 */
public class MyInfoBean
{
	public String avatarUrl;
	public String degree;
	public String name;
	public String email;
	public String gender;
	public String dob;
	public String workingExp;
	public String location;
	public String mobile;
	public String qq;
	public int   contactedTotal;
	public int interestedTotal;
	public int interviewTotal;
	public int integrity;
	public int sawTotal;
	public int favoriteTotal;
}
