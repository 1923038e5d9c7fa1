package com.seltaza.dao.model;

import com.seltaza.dao.bean.PositionItem;
import com.seltaza.dao.entity.JobPosition;

/**
 * A position, the last level of the job category tree (ModelL: columns name, code). a() is its
 * name, b() its code.
 */
public class LocationEntry extends ModelL implements JobNameModel, JobPosition, PositionItem {

    public String a() {
        return getName();
    }

    public String b() {
        return getCode();
    }

    @Override
    public String getValue() {
        return getCode();
    }
}
