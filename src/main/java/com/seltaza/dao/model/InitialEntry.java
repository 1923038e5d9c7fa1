package com.seltaza.dao.model;

/**
 * A city of the search city list (ModelI: columns name, code, initial, the first letter of its
 * pinyin). a() is its name, b() its code.
 */
public class InitialEntry extends ModelI {

    public String a() {
        return getName();
    }

    public String b() {
        return getCode();
    }
}
