/*
 * One candidate entry in ReviewUserInfoRespBean.resumeList, built on MFResult.
 */
package com.mf.mfhr.domain;

import com.seltaza.network.base.MFResult;

public class ReviewUserInfoBean extends MFResult {

    public long userID;
    public String jobName;
    /**
     * Type mix: age and education are ints and userID a long, while both salary bounds and
     * workingExp are Strings and need parsing before any numeric comparison.
     */
    public int age;
    public String maxSalary;
    public String selfEval;
    public String workingExp;
    public String name;
    public String gender;
    public String label;
    public String minExp;
    public String jobID;
    public String latestCompanyName;
    public String matchCodes;
    public String minSalary;
    public String city;
    public String avatar;
    public String relationTime;
    public String show;
    public String exptPosition;
    public String exptPositionDesc;
    public int    education;
    public String careerObjectiveArea;
    public String latestJobName;

}
