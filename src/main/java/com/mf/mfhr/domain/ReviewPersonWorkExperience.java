package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 简历中的一条工作经历，JSON 名称与字段名相同；结束时间含 "9999" 表示至今
 */
public class ReviewPersonWorkExperience implements Serializable {

    public static final long serialVersionUID = 1L;
    public String companyName;  // 公司名称
    public String industry;  // 行业(字典值)
    public String name;  // 职位名称
    public String department;  // 部门
    public String workDesc;  // 工作描述
    public String workStartTime;  // 开始时间
    /**
     * An end date containing "9999", such as "9999-12-31", means the job is ongoing.
     */
    public String workEndTime;  // 结束时间
}
