package com.seltaza.dao.entity;

import java.util.List;

/**
 * A job subcategory with its positions (com.seltaza.dao.model.JobSubCategoryModel).
 */
public interface JobSubCategory {
    /**
     * JobSubCategoryModel returns its LocationEntry children cast to this type.
     */
    List<JobPosition> getPositions();
}
