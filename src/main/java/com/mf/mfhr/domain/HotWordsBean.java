/*
 * Serializable holder of company and job word lists plus two lists of HotJobBean entries; items
 * goes through a getter and setter while hotWordList is a public field.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;
import java.util.List;

public class HotWordsBean implements Serializable {

    private List<String> companies;
    private List<String> jobs;
    private List<HotJobBean> items;
    public List<HotJobBean> hotWordList;

    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public List<String> getCompanies() {
        return companies;
    }

    public List<HotJobBean> getItems() {
        return items;
    }

    public List<String> getJobs() {
        return jobs;
    }

    public void setCompanies(List<String> companies) {
        this.companies = companies;
    }

    public void setItems(List<HotJobBean> items) {
        this.items = items;
    }

    public void setJobs(List<String> jobs) {
        this.jobs = jobs;
    }

    /**
     * Prints only companies and jobs; items and hotWordList are not shown, and an unset list
     * prints as null.
     */
    @Override
    public String toString() {
        return "HotWordsBean{" +
            "companies=" + companies +
            ", jobs=" + jobs +
            '}';
    }
}
