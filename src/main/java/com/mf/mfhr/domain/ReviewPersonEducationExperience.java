package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 简历中的一条教育经历，JSON 名称与字段名相同；时间为 "yyyy-MM-dd"，结束时间含 "9999" 表示至今
 */
public class ReviewPersonEducationExperience implements Serializable {

    public static final long serialVersionUID = 1L;
    public String school;  // 学校
    public String major;  // 专业
    public String education;  // 学历(字典值)
    public String startTime;  // 开始时间
    /**
     * An end date containing "9999", such as "9999-12-31", means the entry is ongoing.
     */
    public String endTime;  // 结束时间
    public String schoolExp;  // 在校经历
}
