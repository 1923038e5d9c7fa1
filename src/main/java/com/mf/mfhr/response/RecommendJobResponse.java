/*
 * Recommended job reply: the list of recommended jobs plus the jobIntentionFlag boolean, through
 * getters and setters.
 */
package com.mf.mfhr.response;

import com.mf.mfhr.bean.RecommendJobBean;

import java.util.List;

public class RecommendJobResponse {

    /**
     * Defaults to false, and the list to null, when the reply omits them.
     */
    private boolean jobIntentionFlag;
    private List<RecommendJobBean> recommendJobList;

    public boolean isJobIntentionFlag() {
        return jobIntentionFlag;
    }

    public void setJobIntentionFlag(boolean jobIntentionFlag) {
        this.jobIntentionFlag = jobIntentionFlag;
    }

    public List<RecommendJobBean> getRecommendJobList() {
        return recommendJobList;
    }

    public void setRecommendJobList(List<RecommendJobBean> recommendJobList) {
        this.recommendJobList = recommendJobList;
    }
}
