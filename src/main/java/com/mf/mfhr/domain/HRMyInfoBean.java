/*
 * Public-field HR profile summary; jobTotal and pointCount are strings while the saw, contacted
 * and favorite totals are ints.
 */
package com.mf.mfhr.domain;

public class HRMyInfoBean {
    public String avatarUrl;
    public String userName;
    public String gender;
    public String companyId;
    public String companyName;
    public String jobTotal;
    public int sawTotal;
    public int contactedTotal;
    public int favoriteTotal;
    public String pointCount;
    public boolean passwordExist;
    public String authStatus;
}
