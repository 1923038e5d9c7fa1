/*
 * Carries the company fields a save request needs, as a serializable bean nested in
 * CompanyInfoSaveBean. Name, short name, both logos, nature, size, city and location start as
 * empty strings; province, district, website, industries and tags start null. Getters hand back
 * the stored array and list directly, so callers share them with this object.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure and any field
 * change alters it.
 */
public class CompanySaveBean implements Serializable {
    private String name = "";
    private String briefName = "";
    private String smallLogoUrl = "";
    private String logoUrl = "";
    private String nature = "";
    private String size = "";
    /**
     * Declared with the brackets after the name, this is still a String[]; it starts null, unlike
     * the empty-string fields around it.
     */
    private String industries[];
    private String province;
    private String city ="";
    private String district;
    private String location = "";
    private String website;
    private ArrayList<String> tags;//标签ID


    public String getBriefName() {
        return briefName;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Returns the array itself, so writes into it change this bean's industries.
     */
    public String[] getIndustries() {
        return industries;
    }

    public String getLocation() {
        return location;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public String getNature() {
        return nature;
    }

    public String getProvince() {
        return province;
    }

    public String getSize() {
        return size;
    }

    public String getSmallLogoUrl() {
        return smallLogoUrl;
    }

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

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setIndustries(String[] industries) {
        this.industries = industries;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setProvince(String province) {
        this.province = province;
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
}
