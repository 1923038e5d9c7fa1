package com.seltaza.dao.model;

import java.util.List;

/**
 * A job category with its subcategories (CategoryEntry).
 */
public interface JobCategoryModel {
    /**
     * CategoryEntry returns its child rows, the same list as getChildren.
     */
    List<JobSubCategoryModel> getSubCategories();
}
