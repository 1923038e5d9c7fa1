/*
 * One page of recommended jobs with count, pageCount and the algorithmID tag.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;
import java.util.List;

public class ReviewRecommendJobListBean implements Serializable {

    public String algorithmID;
    public int count;
    public int pageCount;

    public List<ReviewJobInfoBean> jobList;

}
