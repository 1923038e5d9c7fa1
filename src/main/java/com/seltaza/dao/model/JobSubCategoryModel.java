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

    /**
     * All three getters cast the same child list. Each holds only because LocationEntry implements
     * JobNameModel, JobPosition and PositionItem.
     */
    @SuppressWarnings("unchecked")
    public List<JobNameModel> getJobNames() {
        return (List) getChildList();
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<JobPosition> getPositions() {
        return (List) getChildList();
    }

    @SuppressWarnings("unchecked")
    public List<PositionItem> getChildren() {
        return (List) getChildList();
    }
}
