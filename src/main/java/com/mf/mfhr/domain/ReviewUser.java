/*
 * Public profile of a chat participant; isHRAuth and isSimilarAuth are booleans here, while
 * ReviewLogin stores them as Strings.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewUser implements Serializable {

    public static final long serialVersionUID = 1L;

    public String    userID;
    public String    userIdentity;
    public String    avatar;
    public String    name;
    public String    gender;

    public String    companyName;
    public String    companyShortName;
    public String    companyLogo;
    public boolean isHRAuth;
    public boolean isSimilarAuth;
}
