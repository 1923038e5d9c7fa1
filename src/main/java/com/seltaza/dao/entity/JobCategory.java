package com.seltaza.dao.entity;

import java.util.List;

/**
 * A job category with its subcategories (com.seltaza.dao.model.CategoryEntry).
 */
public interface JobCategory {
    /**
     * CategoryEntry returns its child rows as JobSubCategoryModel.
     */
    List<? extends JobSubCategory> getSubCategories();
}
