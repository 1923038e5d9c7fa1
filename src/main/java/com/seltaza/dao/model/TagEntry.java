package com.seltaza.dao.model;

/**
 * A tag saved in the app realm (ModelH: columns key, mfTag, userTag). a() reads the key; a, b and c
 * with a value set key, mfTag and userTag.
 */
public class TagEntry extends ModelH {

    public String a() {
        return getFieldA();
    }

    public void a(String key) {
        setFieldA(key);
    }

    public void b(String mfTag) {
        setFieldB(mfTag);
    }

    public void c(String userTag) {
        setFieldC(userTag);
    }
}
