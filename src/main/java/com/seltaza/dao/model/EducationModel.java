package com.seltaza.dao.model;

/**
 * An education level label (EducationEntry).
 */
public interface EducationModel {
    /**
     * EducationEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
