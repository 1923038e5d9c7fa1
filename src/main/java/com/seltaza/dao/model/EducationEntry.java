package com.seltaza.dao.model;

import com.seltaza.dao.bean.EducationItem;

/**
 * An education level of the bundled dictionary (ModelD: columns name, defaultName, id, sort,
 * value; "name" is the group, defaultName the label and value its code).
 */
public class EducationEntry extends ModelD implements DegreeItem, EducationModel, EducationItem {

    @Override
    public String getName() {
        // Returns the label column, because the inherited name column holds the group.
        return getDefaultName();
    }
}
