/*
 * Holds one interview record as a plain data object: company, job, owner, status and timing
 * values, plus a list of nested session entries, each read and written through its own getter and
 * setter. The class has no logic beyond field access and a toString that prints every declared
 * field. Nothing is computed or checked on assignment, so values stay exactly as the caller sets
 * them. Unset fields keep Java defaults: null for strings and the list, 0 for ints.
 */
package com.mf.mfhr.domain.o2o;

import com.seltaza.network.base.MFResult;

import java.util.List;

/**
 * Subclassing MFResult means an instance also carries MFResult's members, but the toString below
 * does not call super.toString, so none of those inherited members appear in its output.
 */
public class O2OInterviewRecord extends MFResult {

    private String companyID;
    private String companyLogo;
    private String companyName;
    /**
     * Numeric codes such as companyState, jobSurvey, state and userState are stored as given; no
     * code here limits their range or maps them to meanings, and an unset one reads as 0.
     */
    private int companyState;
    /**
     * Times and salary bounds are kept as strings with no parsing here, so a malformed value is
     * stored without error and only fails where some caller parses it.
     */
    private String createTime;
    private String dispatchOwner;
    private int dispatchOwnerID;
    private String flowSign;
    private String interviewTime;
    private String jobDetailAddr;
    private String jobID;
    private String jobMaxSalary;
    private String jobMinSalary;
    private String jobName;
    private String jobRoute;
    private int jobSurvey;
    private String jobTel;
    /**
     * mB and mB2 are each reachable through two accessor pairs below (getMB/setMB and getmB/setmB,
     * and the same for mB2), and all of them touch the same field, so a value written through one
     * pair is read back through the other.
     */
    private int mB;
    private int mB2;
    private String projectOwner;
    private int projectOwnerID;
    private String remark;
    private int score;
    private String sessionRecordID;
    private String source;
    private int state;
    private String updateTime;
    private int userFlowID;
    private int userID;
    private int userState;
    /**
     * Stored by reference: the setter keeps the caller's list and the getter returns that same
     * list, so edits made through either side are shared. It stays null until set, so callers must
     * check for null before iterating.
     */
    private List<JobSessionsBean> jobSessions;

    public String getCompanyID() {
        return companyID;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyState() {
        return companyState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDispatchOwner() {
        return dispatchOwner;
    }

    public int getDispatchOwnerID() {
        return dispatchOwnerID;
    }

    public String getFlowSign() {
        return flowSign;
    }

    public String getInterviewTime() {
        return interviewTime;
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

    public String getJobRoute() {
        return jobRoute;
    }

    public List<JobSessionsBean> getJobSessions() {
        return jobSessions;
    }

    public int getJobSurvey() {
        return jobSurvey;
    }

    public String getJobTel() {
        return jobTel;
    }

    public int getMB() {
        return mB;
    }

    public int getMB2() {
        return mB2;
    }

    public String getProjectOwner() {
        return projectOwner;
    }

    public int getProjectOwnerID() {
        return projectOwnerID;
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }

    public String getSessionRecordID() {
        return sessionRecordID;
    }

    public String getSource() {
        return source;
    }

    public int getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserFlowID() {
        return userFlowID;
    }

    public int getUserID() {
        return userID;
    }

    public int getUserState() {
        return userState;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyState(int companyState) {
        this.companyState = companyState;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDispatchOwner(String dispatchOwner) {
        this.dispatchOwner = dispatchOwner;
    }

    public void setDispatchOwnerID(int dispatchOwnerID) {
        this.dispatchOwnerID = dispatchOwnerID;
    }

    public void setFlowSign(String flowSign) {
        this.flowSign = flowSign;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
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

    public void setJobRoute(String jobRoute) {
        this.jobRoute = jobRoute;
    }

    public void setJobSessions(List<JobSessionsBean> jobSessions) {
        this.jobSessions = jobSessions;
    }

    public void setJobSurvey(int jobSurvey) {
        this.jobSurvey = jobSurvey;
    }

    public void setJobTel(String jobTel) {
        this.jobTel = jobTel;
    }

    public void setMB(int mB) {
        this.mB = mB;
    }

    public void setMB2(int mB2) {
        this.mB2 = mB2;
    }

    public void setProjectOwner(String projectOwner) {
        this.projectOwner = projectOwner;
    }

    public void setProjectOwnerID(int projectOwnerID) {
        this.projectOwnerID = projectOwnerID;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSessionRecordID(String sessionRecordID) {
        this.sessionRecordID = sessionRecordID;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserFlowID(int userFlowID) {
        this.userFlowID = userFlowID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public void setUserState(int userState) {
        this.userState = userState;
    }

    /**
     * Under JavaBeans naming, getMB/setMB describe a property called MB, while getmB/setmB
     * describe one called mB, so tools that match property names find this one field under either
     * spelling.
     */
    public int getmB() {
        return mB;
    }
    public int getmB2() {
        return mB2;
    }
    public void setmB(int mB) {
        this.mB = mB;
    }
    public void setmB2(int mB2) {
        this.mB2 = mB2;
    }

    /**
     * Builds the text by plain concatenation: string fields are wrapped in single quotes and
     * numbers are not, so a null companyID prints as companyID='null' and an unset score prints as
     * score=0.
     */
    @Override
    public String toString() {
        // The field order differs slightly from the declaration order, with jobDetailAddr printed
        // before interviewTime. jobSessions goes through List.toString, and because
        // JobSessionsBean does not override toString, each element shows as its class name, an @
        // and a hex hash code; a list that was never set prints as jobSessions=null.
        return "O2OInterviewRecord{" +
                "companyID='" + companyID + '\'' +
                ", companyLogo='" + companyLogo + '\'' +
                ", companyName='" + companyName + '\'' +
                ", companyState=" + companyState +
                ", createTime='" + createTime + '\'' +
                ", dispatchOwner='" + dispatchOwner + '\'' +
                ", dispatchOwnerID=" + dispatchOwnerID +
                ", flowSign='" + flowSign + '\'' +
                ", jobDetailAddr='" + jobDetailAddr + '\'' +
                ", interviewTime='" + interviewTime + '\'' +
                ", jobID='" + jobID + '\'' +
                ", jobMaxSalary='" + jobMaxSalary + '\'' +
                ", jobMinSalary='" + jobMinSalary + '\'' +
                ", jobName='" + jobName + '\'' +
                ", jobRoute='" + jobRoute + '\'' +
                ", jobSurvey=" + jobSurvey +
                ", jobTel='" + jobTel + '\'' +
                ", mB=" + mB +
                ", mB2=" + mB2 +
                ", projectOwner='" + projectOwner + '\'' +
                ", projectOwnerID=" + projectOwnerID +
                ", remark='" + remark + '\'' +
                ", score=" + score +
                ", sessionRecordID='" + sessionRecordID + '\'' +
                ", source='" + source + '\'' +
                ", state=" + state +
                ", updateTime='" + updateTime + '\'' +
                ", userFlowID=" + userFlowID +
                ", userID=" + userID +
                ", userState=" + userState +
                ", jobSessions=" + jobSessions +
                '}';
    }

    /**
     * One session entry inside a record. Unlike the session type in O2OJobDetailBean, every field
     * here is a String, including the visit-full flag, so callers must interpret that flag text
     * themselves.
     */
    public static class JobSessionsBean {

        /**
         * Because this field is a String named isSessionVisitFull, its accessors are
         * getIsSessionVisitFull and setIsSessionVisitFull, which gives a bean property named
         * isSessionVisitFull rather than sessionVisitFull.
         */
        private String isSessionVisitFull;
        private String jobSessionID;
        private String sessionBeginTime;
        private String sessionEndTime;
        private String sessionOperator;
        /**
         * sessionRecordID exists both on the record and on each session; nothing here keeps the
         * two in agreement.
         */
        private String sessionRecordID;
        private String sessionState;
        /**
         * The visit count is text as well, so any arithmetic on it needs parsing by the caller.
         */
        private String sessionVisitNum;

        public String getIsSessionVisitFull() {
            return isSessionVisitFull;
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

        public void setIsSessionVisitFull(String isSessionVisitFull) {
            this.isSessionVisitFull = isSessionVisitFull;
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

        public void setSessionVisitNum(String sessionVisitNum) {
            this.sessionVisitNum = sessionVisitNum;
        }
    }
}
