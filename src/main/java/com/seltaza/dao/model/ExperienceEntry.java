package com.seltaza.dao.model;

import com.seltaza.dao.entity.WorkExperience;

/**
 * A work experience range of the bundled dictionary (ModelF: columns name, defaultName, id, sort,
 * value; "name" is the group). a() is the label (defaultName), b() its code (value).
 */
public class ExperienceEntry extends ModelF implements ExperienceItem, WorkExpModel, WorkExperience {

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
