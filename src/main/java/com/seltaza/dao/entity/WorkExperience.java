package com.seltaza.dao.entity;

/**
 * A work experience label (com.seltaza.dao.model.ExperienceEntry).
 */
public interface WorkExperience {
    /**
     * ExperienceEntry returns defaultName, the label, not the group column.
     */
    String getName();
}
