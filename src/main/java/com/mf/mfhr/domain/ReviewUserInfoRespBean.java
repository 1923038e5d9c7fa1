/*
 * One page of candidates with count, pageCount and algorithmID, holding ReviewUserInfoBean items.
 */
package com.mf.mfhr.domain;

import java.util.List;

public class ReviewUserInfoRespBean {

    public String algorithmID;
    public int count;
    public int pageCount;
    public List<ReviewUserInfoBean> resumeList;

}
