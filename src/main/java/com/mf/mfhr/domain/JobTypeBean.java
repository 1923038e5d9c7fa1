/*
 * Serializable wrapper around a list of JobType entries, set by the constructor and replaceable
 * via the setter; the list is stored as given, not copied.
 */
package com.mf.mfhr.domain;

import com.seltaza.dao.entity.JobType;

import java.io.Serializable;
import java.util.List;

public class JobTypeBean implements Serializable {
    private List<JobType> jobTypes;

    public  JobTypeBean(List<JobType> jobTypes){
        this.jobTypes = jobTypes;
    }

    public List<JobType> getJobTypes() {
        return jobTypes;
    }

    public void setJobTypes(List<JobType> jobTypes) {
        this.jobTypes = jobTypes;
    }
}
