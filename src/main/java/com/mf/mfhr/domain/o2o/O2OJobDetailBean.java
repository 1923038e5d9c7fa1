/*
 * Describes a job in detail as a plain data object: company profile, job description, salary
 * bounds, city, education and experience requirements, interview place and time, plus a list of
 * scheduled sessions. Every value is reached through a getter and a setter, with no validation or
 * derivation. Unset fields keep Java defaults: null strings and list, 0 for state and false for
 * hasInterview. hasInterview and showText sit alongside the other fields but are set
 * independently; no code here links them to the session list or to state.
 */
package com.mf.mfhr.domain.o2o;

import java.util.List;

/**
 * Unlike O2OInterviewRecord, this class extends nothing and defines no toString, so printing an
 * instance shows only its class name and hash code.
 */
public class O2OJobDetailBean {

    private String companyBenefit;
    private String companyCharact;
    private String companyIndustry;
    private String companyIntro;
    private String companyLogo;
    private String companyName;
    private String companyScale;
    private String customPrice;
    private String interviewLocation;
    private String interviewTime;
    /**
     * Several values come in pairs of a raw field and a Desc field (jobCity/jobCityDesc,
     * minDegree/minDegreeDesc, minExp/minExpDesc). Each half is stored on its own, so updating one
     * never refreshes the other.
     */
    private String jobCity;
    private String jobCityDesc;
    private String jobDesc;
    private String jobDetailAddr;
    private String jobID;
    /**
     * Salary bounds are strings; no code here checks that either is numeric or that jobMinSalary
     * does not exceed jobMaxSalary.
     */
    private String jobMaxSalary;
    private String jobMinSalary;
    private String jobName;
    /**
     * jobSurveys is a String here, while O2OInterviewRecord carries jobSurvey as an int, so
     * copying between the two classes needs an explicit conversion.
     */
    private String jobSurveys;
    private String jobTel;
    private String jobTemptation;
    private String location;
    private String minDegree;
    private String minDegreeDesc;
    private String minExp;
    private String minExpDesc;
    private String sessionRecordID;
    /**
     * state is the only int field in this class and reads as 0 when never set, so a stored 0
     * cannot be told apart from a missing value.
     */
    private int state;
    /**
     * Held by reference and null until set: the getter returns the very list passed to the setter,
     * so changes through either side are shared.
     */
    private List<JobSessionsBean> jobSessions;
    /**
     * Uses the boolean accessor form isHasInterview/setHasInterview, which JavaBeans maps to a
     * property named hasInterview; it defaults to false.
     */
    private boolean hasInterview; //是否有面谈
    /**
     * showText is free text with no tie to any other field.
     */
    private String showText;
    public String getCompanyBenefit() {
        return companyBenefit;
    }

    public String getCompanyCharact() {
        return companyCharact;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getCompanyIntro() {
        return companyIntro;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyScale() {
        return companyScale;
    }

    public String getCustomPrice() {
        return customPrice;
    }

    public String getInterviewLocation() {
        return interviewLocation;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public String getJobCity() {
        return jobCity;
    }

    public String getJobCityDesc() {
        return jobCityDesc;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getJobDetailAddr() {
        return jobDetailAddr;
    }

    public String getJobID() {
        return jobID;
    }

    public String getJobMaxSalary() {
        return jobMaxSalary;
    }

    public String getJobMinSalary() {
        return jobMinSalary;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobSurveys() {
        return jobSurveys;
    }

    public String getJobTel() {
        return jobTel;
    }

    public String getJobTemptation() {
        return jobTemptation;
    }

    public String getLocation() {
        return location;
    }

    public String getMinDegree() {
        return minDegree;
    }

    public String getMinDegreeDesc() {
        return minDegreeDesc;
    }

    public String getMinExp() {
        return minExp;
    }

    public String getMinExpDesc() {
        return minExpDesc;
    }

    public String getSessionRecordID() {
        return sessionRecordID;
    }

    public int getState() {
        return state;
    }

    public List<JobSessionsBean> getJobSessions() {
        return jobSessions;
    }

    public boolean isHasInterview() {
        return hasInterview;
    }

    public void setHasInterview(boolean hasInterview) {
        this.hasInterview = hasInterview;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setCompanyBenefit(String companyBenefit) {
        this.companyBenefit = companyBenefit;
    }

    public void setCompanyCharact(String companyCharact) {
        this.companyCharact = companyCharact;
    }

    public void setCompanyIndustry(String companyIndustry) {
        this.companyIndustry = companyIndustry;
    }

    public void setCompanyIntro(String companyIntro) {
        this.companyIntro = companyIntro;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyScale(String companyScale) {
        this.companyScale = companyScale;
    }

    public void setCustomPrice(String customPrice) {
        this.customPrice = customPrice;
    }

    public void setInterviewLocation(String interviewLocation) {
        this.interviewLocation = interviewLocation;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public void setJobCity(String jobCity) {
        this.jobCity = jobCity;
    }

    public void setJobCityDesc(String jobCityDesc) {
        this.jobCityDesc = jobCityDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
    }

    public void setJobDetailAddr(String jobDetailAddr) {
        this.jobDetailAddr = jobDetailAddr;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setJobMaxSalary(String jobMaxSalary) {
        this.jobMaxSalary = jobMaxSalary;
    }

    public void setJobMinSalary(String jobMinSalary) {
        this.jobMinSalary = jobMinSalary;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobSurveys(String jobSurveys) {
        this.jobSurveys = jobSurveys;
    }

    public void setJobTel(String jobTel) {
        this.jobTel = jobTel;
    }

    public void setJobTemptation(String jobTemptation) {
        this.jobTemptation = jobTemptation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMinDegree(String minDegree) {
        this.minDegree = minDegree;
    }

    public void setMinDegreeDesc(String minDegreeDesc) {
        this.minDegreeDesc = minDegreeDesc;
    }

    public void setMinExp(String minExp) {
        this.minExp = minExp;
    }

    public void setMinExpDesc(String minExpDesc) {
        this.minExpDesc = minExpDesc;
    }

    public void setSessionRecordID(String sessionRecordID) {
        this.sessionRecordID = sessionRecordID;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setJobSessions(List<JobSessionsBean> jobSessions) {
        this.jobSessions = jobSessions;
    }

    /**
     * Session entry for the detail view. It shares the simple name JobSessionsBean with the nested
     * class in O2OInterviewRecord, but it is a separate type with extra createTime and updateTime
     * fields and a boolean visit-full flag, so a list of one cannot be assigned to a list of the
     * other.
     */
    public static class JobSessionsBean {

        private String createTime;
        private String jobSessionID;
        private String sessionBeginTime;
        private String sessionEndTime;
        private String sessionOperator;
        private String sessionRecordID;
        private String sessionState;
        /**
         * A boolean field named isSessionVisitFull gets the accessors isSessionVisitFull and
         * setSessionVisitFull, which JavaBeans maps to a property named sessionVisitFull, not to
         * the field's own name.
         */
        private boolean isSessionVisitFull;
        /**
         * The visit count stays a String while the flag beside it is boolean, and nothing here
         * checks the two against each other.
         */
        private String sessionVisitNum;
        private String updateTime;

        public String getCreateTime() {
            return createTime;
        }

        public String getJobSessionID() {
            return jobSessionID;
        }

        public String getSessionBeginTime() {
            return sessionBeginTime;
        }

        public String getSessionEndTime() {
            return sessionEndTime;
        }

        public String getSessionOperator() {
            return sessionOperator;
        }

        public String getSessionRecordID() {
            return sessionRecordID;
        }

        public String getSessionState() {
            return sessionState;
        }

        public String getSessionVisitNum() {
            return sessionVisitNum;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isSessionVisitFull() {
            return isSessionVisitFull;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setJobSessionID(String jobSessionID) {
            this.jobSessionID = jobSessionID;
        }

        public void setSessionBeginTime(String sessionBeginTime) {
            this.sessionBeginTime = sessionBeginTime;
        }

        public void setSessionEndTime(String sessionEndTime) {
            this.sessionEndTime = sessionEndTime;
        }

        public void setSessionOperator(String sessionOperator) {
            this.sessionOperator = sessionOperator;
        }

        public void setSessionRecordID(String sessionRecordID) {
            this.sessionRecordID = sessionRecordID;
        }

        public void setSessionState(String sessionState) {
            this.sessionState = sessionState;
        }

        public void setSessionVisitFull(boolean sessionVisitFull) {
            // The assignment needs no this. because the parameter name sessionVisitFull differs
            // from the field name isSessionVisitFull.
            isSessionVisitFull = sessionVisitFull;
        }

        public void setSessionVisitNum(String sessionVisitNum) {
            this.sessionVisitNum = sessionVisitNum;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
