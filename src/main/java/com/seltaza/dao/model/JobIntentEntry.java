package com.seltaza.dao.model;

/**
 * A job status or job type of the bundled dictionary (ModelG: columns name, defaultName, id, sort,
 * value; "name" is the group). a() is the label (defaultName), b() its code (value).
 */
public class JobIntentEntry extends ModelG implements JobPropertyItem {

    public String a() {
        return getFieldB();
    }

    public String b() {
        return getFieldE();
    }

    @Override
    public String getName() {
        return getFieldB();
    }
}
