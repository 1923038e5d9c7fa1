/*
 * Serializable record of an HR user and that user's company, all as public fields. Many values
 * come in pairs of a raw field and a matching Desc field, such as companyScale and
 * companyScaleDesc, so adding or renaming one usually means the other too. Every field here,
 * gender and the auth flags included, is a String that starts null.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class ReviewHRUser implements Serializable{
	
	 public static final long serialVersionUID = 1L;
     public String userID;  // 用户ID
     public String name;  // 名字
     public String position;  // 职位
     public String avatar;  // 头像
     public String gender;  // 性别
	 public String genderDesc;  // 性别
     public String companyID;  // 公司ID
     public String companyName;  // 公司名称
     public String companyShortName;  // 公司简称
	 public String companyLogo; //公司logo
     public String companyScale;
     public String companyScaleDesc;
     public String companyStage;
     public String companyStageDesc;
     public String companyIndustry;
     public String companyIndustryDesc;
     public String companyManager;  // 公司管理员ID
     public String companyOwnerID; //公司创建者ID
     public String companyProvince;    // 公司省份
	 public String companyProvinceDesc;    // 公司省份
     public String companyCity;    // 公司城市
     public String companyCityDesc;    // 公司城市
     public String companyDistrict;    // 公司城区
     public String companyDistrictDesc;    // 公司城区
     public String companyBenefit;    // 福利
     public String companyBenefitCustom;    // 福利
     public String password;    // 密码
     /**
      * isHRAuth and isSimilarAuth are Strings, not booleans, unlike the boolean isHRAuth and
      * isSimilarAuth in ReviewChatJob.
      */
     public String isHRAuth;  // 是否HR认证
	 public String isHRAuthDesc;  // 是否HR认证
	 public String isSimilarAuth;  // 是否相似认证

 
}
