package com.seltaza.dao.model;

import com.seltaza.dao.bean.EducationItem;

/**
 * An education level of the bundled dictionary (ModelD: columns name, defaultName, id, sort,
 * value; "name" is the group). a() is the label (defaultName), b() its code (value).
 */
public class EducationEntry extends ModelD implements DegreeItem, EducationModel, EducationItem {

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
