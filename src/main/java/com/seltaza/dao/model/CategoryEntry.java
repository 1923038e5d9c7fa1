package com.seltaza.dao.model;

import com.seltaza.dao.bean.PositionCategory;
import com.seltaza.dao.entity.JobCategory;

import java.util.List;

/**
 * A job category of the bundled dictionary (ModelE: columns name, code, children), the top of the
 * category, subcategory, position tree.
 */
public class CategoryEntry extends ModelE implements JobCategoryModel, JobCategory, PositionCategory {

    @Override
    public List<JobSubCategoryModel> getSubCategories() {
        // The same list as getChildren, under the name JobCategoryModel and JobCategory ask for.
        return getChildren();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JobSubCategoryModel> getChildren() {
        // An unchecked cast: a child that is not a JobSubCategoryModel fails only when that
        // element is read.
        return (List) getChildList();
    }
}
