package com.mf.mfhr.domain;

public class ReviewCompanyInfoBean{
	  public String companyID;  // 公司ID
	  /**
	   * Owner and manager IDs are longs here but Strings in ReviewHRUser.
	   */
	  public long companyOwnerID;  // 公司创建者ID
	  public long companyManager;  // 公司管理员ID
	  public String companyName;  // 公司名称
	  public String companyShortName;  // 公司简称
	  public String companyLogo; //公司logo
	  /**
	   * Attribute, scale and stage are int codes, not display text.
	   */
	  public int companyCharact;  // 公司属性
	  public int companyScale;  // 规模
	  public int companyStage;  // 融资阶段
	  public String companyProvince;    // 公司位置
	  public String companyCity;    // 公司城市
	  public String companyDistrict;    // 公司城区
	  public String companyAddress;    // 公司地址
	  public String companyLocation;    // 坐标
	  public String companyWebsite;    // 官网
	  public String companyIndustry;   //行业
	  public String companyContact;   //联系人
	  public int jobTotal;
	  public String companyEmail;   //公司邮箱
	  public String companyBenefit;    // 福利
	  public int companyStatus;  // 公司状态
      public String companyIntro;  // 公司简介
	  /**
	   * Defaults to false until set.
	   */
	  public boolean updateCompanyAuth;

}
