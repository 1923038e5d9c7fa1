package com.seltaza.dao.model;

/**
 * An education level label (EducationEntry).
 */
public interface DegreeItem {
    /**
     * EducationEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
