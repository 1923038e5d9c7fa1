/*
 * Basic user and company identity; userID is a long and gender an int here, while ReviewLogin
 * holds both as Strings.
 */
package com.mf.mfhr.domain;

public class ReviewMyInfoBean {
    public long userID;
    public int gender;
    public String avatar;
    public String name;
    public String companyID;
    public String companyName;
    public String companyShortName;
}
