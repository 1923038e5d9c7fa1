package com.seltaza.dao.model;

import com.seltaza.dao.bean.PositionItem;
import com.seltaza.dao.entity.JobPosition;

/**
 * A position, the last level of the job category tree (ModelL: columns name, code).
 */
public class LocationEntry extends ModelL implements JobNameModel, JobPosition, PositionItem {

    @Override
    public String getValue() {
        // A position's value is its code.
        return getCode();
    }
}
