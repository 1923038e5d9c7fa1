package com.seltaza.dao.model;

/**
 * A position, the last level of the job category tree (LocationEntry).
 */
public interface JobNameModel {
    /**
     * The position's label, read from LocationEntry's name column.
     */
    String getName();
}
