package com.seltaza.dao.model;

/**
 * A gender of the bundled dictionary (ModelM: columns name, defaultName, id, sort, value). a() is
 * the label (defaultName).
 */
public class GenderEntry extends ModelM {

    public String a() {
        return getDefaultName();
    }
}
