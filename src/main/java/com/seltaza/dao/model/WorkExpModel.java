package com.seltaza.dao.model;

/**
 * A work experience label (ExperienceEntry).
 */
public interface WorkExpModel {
    /**
     * ExperienceEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
