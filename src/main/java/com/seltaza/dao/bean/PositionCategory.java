package com.seltaza.dao.bean;

import com.seltaza.dao.model.JobSubCategoryModel;

import java.util.List;

/**
 * A job category as the position picker shows it (com.seltaza.dao.model.CategoryEntry): its
 * subcategories, each holding PositionItem children.
 */
public interface PositionCategory {
    String getName();

    /**
     * The subcategories, whose children are the positions on offer.
     */
    List<JobSubCategoryModel> getChildren();
}
