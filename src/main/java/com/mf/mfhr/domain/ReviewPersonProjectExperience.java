package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 简历中的一条项目经历，JSON 名称与字段名相同；结束时间含 "9999" 表示至今
 */
public class ReviewPersonProjectExperience implements Serializable {

    public static final long serialVersionUID = 1L;
    public String projectName;  // 项目名称
    public String projectRole;  // 担任角色
    public String projectDesc;  // 项目描述
    public String startTime;  // 开始时间
    /**
     * An end date containing "9999", such as "9999-12-31", means the project is ongoing.
     */
    public String endTime;  // 结束时间
}
