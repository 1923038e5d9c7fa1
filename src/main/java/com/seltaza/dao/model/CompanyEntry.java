package com.seltaza.dao.model;

/**
 * A company scale, stage, industry or character of the bundled dictionary (ModelA: columns name,
 * defaultName, id, sort, value; "name" is the group, defaultName the label and value its code).
 */
public class CompanyEntry extends ModelA implements DictItem, CompanyInfoModel {

    @Override
    public String getName() {
        // The label; the inherited name column holds the group.
        return getDefaultName();
    }
}
