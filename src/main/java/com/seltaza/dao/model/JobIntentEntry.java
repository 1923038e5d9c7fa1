package com.seltaza.dao.model;

/**
 * A job status or job type of the bundled dictionary (ModelG: columns name, defaultName, id, sort,
 * value; "name" is the group). a() is the label (defaultName), b() its code (value).
 */
public class JobIntentEntry extends ModelG implements JobPropertyItem {

    public String a() {
        return getDefaultName();
    }

    public String b() {
        return getValue();
    }

    @Override
    public String getName() {
        return getDefaultName();
    }
}
