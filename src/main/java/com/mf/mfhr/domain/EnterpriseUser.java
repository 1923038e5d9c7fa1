/*
 * A data holder for an HR user's name, position and email. Every field is null until it is set.
 */
package com.mf.mfhr.domain;

/**
 * 企业用户(HR)的基本信息：姓名、职位、邮箱
 */
public class EnterpriseUser {
    private String realName;// 真实姓名
    private String position;// 职位
    private String email;// 邮箱

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
