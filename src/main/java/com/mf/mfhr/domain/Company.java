/*
 * Holds one company's profile as a serializable bean: plain getters and setters over private
 * fields, with no validation or derived values. Most string fields start as empty strings, while
 * the industry text and the tag list start null, so callers see a different empty state depending
 * on the field. toString prints every field, and JobBean nests this class, so this output appears
 * inside a job's toString.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class Company implements Serializable {

    private int id;
    private int jobTotal;

    /**
     * These ten text fields start as "" so their getters return an empty string rather than null
     * until set; the setters accept null, so that holds only until someone passes null.
     */
    private String name = "";
    private String briefName = "";
    private String smallLogoUrl = "";
    private String nature = "";
    private String financingState = "";
    private String size = "";
    private String city = "";
    private String location = "";
    private String intro = "";
    private String website = "";

    /**
     * Unlike the text fields above, industries and tags have no initializer and read back as null
     * until set; toString then prints the word null for them.
     */
    private String industries;
    private ArrayList<String> tags;

    /**
     * Fixed at 1 so serialized instances stay readable after compatible field changes; altering it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getBriefName() {
        return briefName;
    }

    public String getCity() {
        return city;
    }

    public String getFinancingState() {
        return financingState;
    }

    public int getId() {
        return id;
    }

    public String getIndustries() {
        return industries;
    }

    public String getIntro() {
        return intro;
    }

    public int getJobTotal() {
        return jobTotal;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getNature() {
        return nature;
    }

    public String getSize() {
        return size;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it change this company's
     * tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getWebsite() {
        return website;
    }

    public void setBriefName(String briefName) {
        this.briefName = briefName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFinancingState(String financingState) {
        this.financingState = financingState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndustries(String industries) {
        this.industries = industries;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setJobTotal(int jobTotal) {
        this.jobTotal = jobTotal;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSmallLogoUrl(String smallLogoUrl) {
        this.smallLogoUrl = smallLogoUrl;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        return "Company{" +
            "id=" + id +
            ", jobTotal=" + jobTotal +
            ", name='" + name + '\'' +
            ", briefName='" + briefName + '\'' +
            ", smallLogoUrl='" + smallLogoUrl + '\'' +
            ", nature='" + nature + '\'' +
            ", financingState='" + financingState + '\'' +
            ", size='" + size + '\'' +
            ", city='" + city + '\'' +
            ", location='" + location + '\'' +
            ", intro='" + intro + '\'' +
            ", website='" + website + '\'' +
            ", industries=" + industries +
            ", tags=" + tags +
            '}';
    }
}
