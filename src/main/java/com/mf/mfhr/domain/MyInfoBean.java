/*
 * Public-field profile summary of a user, with counts and resume completeness as ints and status
 * and experience as text.
 */
package com.mf.mfhr.domain;

public class MyInfoBean{
    public int identity;//身份
    public String name;
    public String avatarUrl;
    public String gender;
    public int viewedTotal;
    public int favoriteTotal;
    public int contactedTotal;
    public boolean passwordExist;
    public String currentStatusName;//当前状态
    public String workingExp;//工作经验
    public int integrity;//简历完整度
}
