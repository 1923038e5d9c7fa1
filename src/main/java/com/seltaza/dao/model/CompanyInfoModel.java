package com.seltaza.dao.model;

/**
 * A company scale, stage, industry or character label (CompanyEntry).
 */
public interface CompanyInfoModel {
    /**
     * CompanyEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
