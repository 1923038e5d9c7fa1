package com.seltaza.dao.model;

/**
 * A tag saved in the app realm (ModelH: columns key, mfTag, userTag). a() reads the key; a, b and c
 * with a value set key, mfTag and userTag.
 */
public class TagEntry extends ModelH {

    public String a() {
        return getKey();
    }

    public void a(String key) {
        setKey(key);
    }

    public void b(String mfTag) {
        setMfTag(mfTag);
    }

    public void c(String userTag) {
        setUserTag(userTag);
    }
}
