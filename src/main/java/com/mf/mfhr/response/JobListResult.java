/*
 * Paged job list reply that adds, to the common code and message, a result holding the jobs, a
 * next-page flag and the server time.
 */
package com.mf.mfhr.response;

import com.mf.mfhr.domain.JobBean;

import java.util.ArrayList;

public class JobListResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public Data result;

    public static class Data {

        public boolean hasNextPage;

        public ArrayList<JobBean> jobList;
        public long serverTime;
    }

    /**
     * Inserts two placeholder items, itemType "header" at index 0 and "intentation" at index 1,
     * shifting real jobs down by two, so the first real job ends up at index 2. Needs result and
     * result.jobList to be non-null.
     */
    public void mockData() {
        JobBean job = new JobBean();
        job.itemType = "header";
        result.jobList.add(0, job);

        job = new JobBean();
        job.itemType = "intentation";
        result.jobList.add(1, job);


    }
}
