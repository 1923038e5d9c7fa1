/*
 * Serializable company record exposed as public fields with no methods. Every reference field
 * starts null and the numbers start at 0; images and tags are arrays rather than lists.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

public class CompanyBean implements Serializable {
    public int id;
    public String name;
    public String briefName;
    public String smallLogoUrl;
    public String industries;
    public String nature;
    public String financingState;
    public String size;
    public String city;
    public String location;
    public String workingLocation;
    public String intro;
    public String website;
    public String[] imageUrls;
    public String[] tags;
    public int jobTotal;
    public String jobName;

    private static final long serialVersionUID = 1L;
}
