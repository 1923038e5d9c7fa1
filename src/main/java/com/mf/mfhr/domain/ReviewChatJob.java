package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewChatJob implements Serializable{
    public static final long serialVersionUID = 1L;
      /**
       * IDs, salaries and codes are kept as Strings; the Desc fields carry the display text for
       * each code.
       */
      public String userID;//个人ID
	  public String jobID;//职位ID
	  public String jobName;//职位名称
	  public String jobMinSalary;//职位最小工资
	  public String jobMaxSalary;//职位最大工资
	  public String jobCity;//职位公司城市
      public String jobCityDesc;//职位公司城市
	  public String minExp;//职位要求年限
	  public String minExpDesc;//职位要求年限
	  public String avatar;//职位对应公司HR用户头像
	  public String userName;//职位对应公司HR用户姓名
	  /**
	   * Public boolean fields named isX; a bean tool may expose them as HRAuth and SimilarAuth.
	   */
	  public boolean isHRAuth;//职位对应公司HR用户是否认证
	  public boolean isSimilarAuth;//相似职位认证
	  public String companyShortName;//公司简称
	  public String status;// 职位认证状态
	  public String minDegree;  // 最低学历
      public String minDegreeDesc;  // 最低学历
	

}
