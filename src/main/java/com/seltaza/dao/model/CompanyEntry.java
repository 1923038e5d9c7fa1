package com.seltaza.dao.model;

/**
 * A company scale, stage, industry or character of the bundled dictionary (ModelA: columns name,
 * defaultName, id, sort, value; "name" is the group). a() is the label (defaultName), b() its code
 * (value).
 */
public class CompanyEntry extends ModelA implements DictItem, CompanyInfoModel {

    public String a() {
        return getDefaultName();
    }

    public String b() {
        return getValue();
    }

    @Override
    public String getName() {
        return getDefaultName();
    }
}
