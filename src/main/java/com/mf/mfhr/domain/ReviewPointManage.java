/*
 * Point totals plus one completion flag per task, with conSignInNum counting consecutive sign-in
 * days.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewPointManage implements Serializable {

    public static final long serialVersionUID = 1L;

    public int totalPoint;
    public int todayPoint;
    public boolean isContactJH;     //是否已联系求职者
    public boolean isHrAuth;        //是否已完成 HR 认证
    public boolean isShare;         //是否已分享
    public boolean isTodaySignIn;   //今日是否签到
    public boolean isReply;         //是否已回复求职者
    public boolean isPublishJob;    //是否已发布职位
    public int conSignInNum;        //连续签到天数
    public boolean hasThreeAuth;    //是否已完成三项认证
    public boolean hasThreePublishJob;  //是否有三个发布的职位
}
