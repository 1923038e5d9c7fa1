/*
 * Serializable resume summary with public string fields read by Gson from JSON. Only
 * expectPosition has a mapped key, read from exptPosition; every other field uses its own name.
 */
package com.mf.mfhr.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewChatResume implements Serializable{
	public static final long serialVersionUID = 1L;
	  public String userID;   //用户ID
	  public String userName;  // 姓名
	  public String name;  // 姓名
	  public String avatar;//用户头像
	  @SerializedName("exptPosition")
	  public String expectPosition;  // 期望职位
	  public String education;  // 学历
	  public String workingExp;  // 工作年限
	  public String joinWorkDate;  // 入职时间
	  public String province;  // 省份
	  public String district;  // 地区
	  public String city;  // 城市
	  public String careerObjectiveArea;//期望城市
	

}
