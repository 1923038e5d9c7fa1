/*
 * Pairs a company's basic save data with its intro save data in one serializable object; both
 * parts start null and are set independently through the setters.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 创建或编辑公司信息
 */
public class CompanyInfoSaveBean implements Serializable {

    private CompanySaveBean company;
    private CompanyIntroSaveBean companyIntro;
    private static final long serialVersionUID = 1L;

    public CompanySaveBean getCompany() {
        return company;
    }

    public CompanyIntroSaveBean getCompanyIntro() {
        return companyIntro;
    }

    public void setCompany(CompanySaveBean company) {
        this.company = company;
    }

    public void setCompanyIntro(CompanyIntroSaveBean companyIntro) {
        this.companyIntro = companyIntro;
    }
}
