package com.mf.mfhr.domain;

public class ReviewHrauthBean {
	 public String hrAuthID;  // 认证ID
     public String userID;  // HR用户ID
     public String imageUrl;  // 认证图片
     public String authPlatform;  // 认证提交平台
     public String authClientVersion;  // 认证提交端版本号
     /**
      * The statuses are String codes; this class defines no values for them.
      */
     public String auditStatus;   //审核状态
     public String auditUserID;   //审核人ID
     public String auditPlatform;  // 审核平台
     public String auditClientVersion;  // 审核端版本号
     public String auditRemark;  // 审核备注
     public String auditReason;  // 审核未通过原因
}
