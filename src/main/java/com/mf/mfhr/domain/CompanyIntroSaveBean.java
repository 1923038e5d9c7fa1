/*
 * Serializable holder for a company's financing state, its code and intro text, nested inside
 * CompanyInfoSaveBean as the intro part.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * All fields start null.
 */
public class CompanyIntroSaveBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * renaming fields changes it and stops older serialized copies from being read.
     */
    private String financingState;
    private String financingStateCode;
    private String intro;

    public String getFinancingState() {
        return financingState;
    }

    public String getFinancingStateCode() {
        return financingStateCode;
    }

    public String getIntro() {
        return intro;
    }

    public void setFinancingState(String financingState) {
        this.financingState = financingState;
    }

    public void setFinancingStateCode(String financingStateCode) {
        this.financingStateCode = financingStateCode;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
