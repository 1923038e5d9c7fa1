package com.seltaza.dao.bean;

/**
 * An education level label (com.seltaza.dao.model.EducationEntry).
 */
public interface EducationItem {
    /**
     * EducationEntry returns its defaultName, the label, not the group.
     */
    String getName();
}
