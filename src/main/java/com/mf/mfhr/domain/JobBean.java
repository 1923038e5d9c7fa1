/*
 * Serializable job posting bean with private fields behind getters and setters and no logic of its
 * own. Text fields start as empty strings, numbers at 0 and flags false, while company starts null
 * and itemType is the only public field. Because a Company is nested, serializing a job also
 * serializes its company, which works since Company is Serializable too. toString prints the job
 * and, through Company.toString, its company.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 职位实体类
 */
public class JobBean implements Serializable {

    /**
     * id is an int, while HotJobBean and ReviewJobInfoBean carry job IDs as strings; converting
     * between them is up to the caller.
     */
    private int id;
    /**
     * currentTime is a long with no unit stated here; nothing in this class sets or checks it
     * beyond the plain setter.
     */
    private long currentTime;
    /**
     * minSalary and maxSalary are independent ints; nothing here keeps min at or below max or ties
     * them to the showSalary text.
     */
    private int minSalary;
    private int maxSalary;

    /**
     * Each of these strings starts as "" so getters return empty text rather than null until a
     * setter is given null.
     */
    private String jobName = "";
    private String showSalary = "";
    private String city = "";
    private String workingYear = "";
    private String degree = "";
    private String criteria = "";
    private String jobTemptation = "";
    private String content = "";
    private String ownerName = "";
    private String ownerAvatarUrl = "";
    private String ownerPosition = "";
    /**
     * Starts false; it is read through getOwnerValidStatus and is not printed by toString.
     */
    private boolean ownerValidStatus;

    /**
     * expedited and invalid both start false, so a freshly built job reads as not expedited and
     * still valid.
     */
    private boolean expedited;
    private boolean invalid;
    /**
     * Starts null; getCompany returns the shared Company object, so edits through it change this
     * job's company.
     */
    private Company company;
    /**
     * The older job list's row kind ("header", "intentation", ...); null for an ordinary job.
     */
    public String itemType;

    /**
     * Fixed at 1 so previously serialized jobs still deserialize after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getCity() {
        return city;
    }

    public Company getCompany() {
        return company;
    }

    public String getContent() {
        return content;
    }

    public String getCriteria() {
        return criteria;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public String getDegree() {
        return degree;
    }

    public int getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobTemptation() {
        return jobTemptation;
    }

    public int getMaxSalary() {
        return maxSalary;
    }

    public int getMinSalary() {
        return minSalary;
    }

    public String getOwnerAvatarUrl() {
        return ownerAvatarUrl;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getOwnerPosition() {
        return ownerPosition;
    }

    public boolean getOwnerValidStatus() {
        return ownerValidStatus;
    }

    public String getShowSalary() {
        return showSalary;
    }

    public String getWorkingYear() {
        return workingYear;
    }

    public boolean isExpedited() {
        return expedited;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public void setExpedited(boolean expedited) {
        this.expedited = expedited;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobTemptation(String jobTemptation) {
        this.jobTemptation = jobTemptation;
    }

    public void setMaxSalary(int maxSalary) {
        this.maxSalary = maxSalary;
    }

    public void setMinSalary(int minSalary) {
        this.minSalary = minSalary;
    }

    public void setOwnerAvatarUrl(String ownerAvatarUrl) {
        this.ownerAvatarUrl = ownerAvatarUrl;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerPosition(String ownerPosition) {
        this.ownerPosition = ownerPosition;
    }

    public void setOwnerValidStatus(boolean ownerValidStatus) {
        this.ownerValidStatus = ownerValidStatus;
    }

    public void setShowSalary(String showSalary) {
        this.showSalary = showSalary;
    }

    public void setWorkingYear(String workingYear) {
        this.workingYear = workingYear;
    }

    /**
     * ownerValidStatus and itemType are not printed; a null company prints as the word null.
     */
    @Override
    public String toString() {
        return "JobBean{" +
            "id=" + id +
            ", currentTime=" + currentTime +
            ", minSalary=" + minSalary +
            ", maxSalary=" + maxSalary +
            ", jobName='" + jobName + '\'' +
            ", showSalary='" + showSalary + '\'' +
            ", city='" + city + '\'' +
            ", workingYear='" + workingYear + '\'' +
            ", degree='" + degree + '\'' +
            ", criteria='" + criteria + '\'' +
            ", jobTemptation='" + jobTemptation + '\'' +
            ", content='" + content + '\'' +
            ", ownerName='" + ownerName + '\'' +
            ", ownerAvatarUrl='" + ownerAvatarUrl + '\'' +
            ", ownerPosition='" + ownerPosition + '\'' +
            ", expedited=" + expedited +
            ", invalid=" + invalid +
            ", company=" + company +
            '}';
    }
}
