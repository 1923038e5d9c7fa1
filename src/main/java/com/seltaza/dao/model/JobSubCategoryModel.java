package com.seltaza.dao.model;

import com.seltaza.dao.bean.PositionItem;
import com.seltaza.dao.entity.JobPosition;
import com.seltaza.dao.entity.JobSubCategory;

import java.util.List;

/**
 * A job subcategory (ModelK: columns name, code, children). Its children are LocationEntry rows,
 * handed out as the position interface each screen reads.
 */
public class JobSubCategoryModel extends ModelK implements JobSubCategory {

    public String getName() {
        return getFieldA();
    }

    @SuppressWarnings("unchecked")
    public List<JobNameModel> getJobNames() {
        return (List) getFieldC();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JobPosition> getPositions() {
        return (List) getFieldC();
    }

    @SuppressWarnings("unchecked")
    public List<PositionItem> getChildren() {
        return (List) getFieldC();
    }
}
