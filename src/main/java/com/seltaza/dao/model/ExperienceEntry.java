package com.seltaza.dao.model;

import com.seltaza.dao.entity.WorkExperience;

/**
 * A work experience range of the bundled dictionary (ModelF: columns name, defaultName, id, sort,
 * value; "name" is the group, defaultName the label and value its code).
 */
public class ExperienceEntry extends ModelF implements ExperienceItem, WorkExpModel, WorkExperience {

    @Override
    public String getName() {
        // Returns the label column, because the inherited name column holds the group.
        return getDefaultName();
    }
}
