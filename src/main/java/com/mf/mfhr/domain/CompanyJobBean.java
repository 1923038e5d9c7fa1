/*
 * Public-field job summary with salary text, owner details and an expedited flag; it has no
 * methods and, unlike JobBean, is not Serializable.
 */
package com.mf.mfhr.domain;

public class CompanyJobBean {
    public int id;
    public String jobName;
    public String showSalary;
    public String city;
    public String workingYear;
    public String degree;
    public String ownerAvatarUrl;
    public String ownerName;
    public String ownerPosition;
    public String jobTemptation;
    public boolean expedited;
}
