/*
 * Holds one user's account and profile data, mapped from JSON by Gson field names or
 * @SerializedName keys. It combines job-seeker fields (expectations, education, salary range) with
 * HR and company fields. Apart from serialVersionUID, every field is a String except the booleans
 * passwordExist and isUserInfoComplete. ReviewResumeBean extends this class, so its fields also
 * appear in resume data.
 */
package com.mf.mfhr.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewLogin implements Serializable {

    public static final long serialVersionUID = 1L;

    public String    userID;
    public String    account;
    public String    password;
    public String    status;
    public String    name;
    public String    mobile;
    public String    qq;
    public String    email;
    public String    gender;
    public String    education;
    public String    birthYear;
    public String    workingExp;
    public String    marriage;
    public String    careerObjectiveID;
    public String    careerObjectiveArea;

    public String    exptPositionDesc;
    public String    minSalary;
    public String    maxSalary;

    public String    province;
    public String    city;
    public String    district;
    public String    companyCity;
    public String    companyDistrict;

    /**
     * Renaming the Java field is harmless, but changing the annotation value changes the JSON key
     * that is read and written.
     */
    @SerializedName("companyID")
    public String    hrCompanyID;
    @SerializedName("position")
    public String    hrPosition;
    public String    companyLogo;

    public String    jhGreetID;
    public String    jhIdentityStatus;

    public String    hrGreetID;
    public String    hrIdentityStatus;

    /**
     * Read from and written to the JSON key telNr, not the field name.
     */
    @SerializedName("telNr")
    public String    telephonyNumber;

    public String    joinWorkDate;

    public String    accountStatus;

    public String    age;

    public String    companyName;

    public String    companyShortName;

    public String    jobCity;

    public String    website;

    /**
     * Kept as a boolean while the similar flags isHRAuth and isSimilarAuth below are Strings.
     */
    public boolean passwordExist;
    public String avatar;
    public String    lastLoginIdentity;
    public String    isHRAuth;
    public String    isSimilarAuth;


    public String hrEmail;

    public boolean isUserInfoComplete;

    /**
     * The JSON keys for this field and the next three differ from their field names (birthdate,
     * wechat, exptType, exptPosition, exptIndustry).
     */
    @SerializedName("birthdate")
    public String birthDate;

    @SerializedName("wechat")
    public String weChat;

    @SerializedName("exptType")
    public String expectType;

    @SerializedName("exptPosition")
    public String expectPosition;

    @SerializedName("exptIndustry")
    public String expectIndustry;

}
