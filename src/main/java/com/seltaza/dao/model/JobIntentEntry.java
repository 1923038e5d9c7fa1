package com.seltaza.dao.model;

/**
 * A job status or job type of the bundled dictionary (ModelG: columns name, defaultName, id, sort,
 * value; "name" is the group, defaultName the label and value its code).
 */
public class JobIntentEntry extends ModelG implements JobPropertyItem {

    @Override
    public String getName() {
        // The label; the inherited name column holds the group.
        return getDefaultName();
    }
}
