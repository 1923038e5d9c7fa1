/*
 * Flat job-detail record that extends MFResult, so it also carries whatever that class declares.
 * Job, company and HR-owner details sit side by side as public fields, mostly strings, including
 * values such as salaries and counts.
 */
package com.mf.mfhr.domain;

import com.seltaza.network.base.MFResult;

public class ReviewJobInfoBean extends MFResult{
    public String jobID;  // 职位ID
    public String companyID;  // 公司ID
    public String userID;
    /**
     * Salaries are strings here while JobBean keeps them as ints, so moving values between the two
     * needs parsing.
     */
    public String jobMinSalary;  // 最小工资
    public String jobMaxSalary;  // 最大工资
    public String minDegree;  // 最低学历
    public String minDegreeDesc;  // 最低学历
    public String minExp;  // 工作经验
    public String jobName;  // 职位名称
    public String jobDesc;  // 职位描述
    public String jobTemptation;  // 职位诱惑
	public String jobTemptationCustom;
    public String jobCount;  // 招聘数量
    public String jobTotal;
    public String jobCity;  // 职位所在城市
    public String jobLocation;  // 职位坐标
    public String location;
    public String companyName;  // 公司全称
	public String companyAddress;
    public String companyCity;
    public String companyDistrict;
    public String companyIndustry;
    public String companyShortName;  // 公司简称
    public String companyCharact;  // 公司属性
    public String companyScale;  // 规模
    public String companyBenefit;  // 福利
    public String thirdJobFunc;  // 职能ID
    public String companyLogo;  // 公司logo
    public String relationTime;  //投递时间
	  public String status;  //状态
	  public String avatar; // hr用户头像
	  public String name; //hr 用戶名稱
	  public String position; //hr 用戶職位
	  public String viewJobCount;
	  public String collectJobCount;
	  public String jobTop;
	  /**
	   * collectJob, communicate, jobStatus and companyAuth are the only booleans; isHRAuth and
	   * isSimilarAuth stay strings.
	   */
	  public boolean collectJob;
	  public boolean communicate;
	  public String isHRAuth;
	  public boolean jobStatus;
	  public String isSimilarAuth;
	  public boolean companyAuth;//公司是否审核通过
	  public String workCharact;
	  public String companyIntro;
}
