/*
 * Job list plus a count field; nothing here ties count to jobList size.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;
import java.util.List;

public class ReviewJobDetailBean implements Serializable {
	
	 public int count;  // 列表数量
	 public List<ReviewJobInfoBean> jobList;

}
