package com.seltaza.dao.entity;

/**
 * A position, the last level of the job category tree (com.seltaza.dao.model.LocationEntry).
 */
public interface JobPosition {
    String getName();
}
