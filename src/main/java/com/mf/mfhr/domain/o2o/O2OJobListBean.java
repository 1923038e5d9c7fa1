/*
 * Holds one batch of job listings: a count plus a list of entries. count is stored separately from
 * jobList, so nothing forces it to equal jobList.size(), and jobList stays null until set.
 */
package com.mf.mfhr.domain.o2o;

import java.util.List;

public class O2OJobListBean {

    private int count;
    private List<JobListBean> jobList;

    public int getCount() {
        return count;
    }

    public List<JobListBean> getJobList() {
        return jobList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setJobList(List<JobListBean> jobList) {
        this.jobList = jobList;
    }

    /**
     * Entries expose public fields and have no accessors, so any code can read or overwrite them
     * directly. isHot and isSessionVisitFull default to false when unset.
     */
    public static class JobListBean {

        public String companyBenefit;
        public String companyLogo;
        public String companyName;
        public String interviewLocation;
        public String jobDetailAddr;
        public String jobID;
        public String jobMaxSalary;
        public String jobMinSalary;
        public String jobName;
        public String jobTemptation;
        public String sessionBeginTime;
        public String sessionEndTime;
        public String sessionRecordID;
        public String sessionState;
        public String jobTemptationCustom;
        public boolean isHot;
        public boolean isSessionVisitFull;
    }
}
