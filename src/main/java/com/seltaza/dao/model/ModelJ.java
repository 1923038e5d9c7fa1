/*
 * Realm entity of two strings, keyword and key, implementing RealmModel rather than extending
 * RealmObject. Both have public setters that go through realmSet$, so writes reach a managed
 * object's stored value.
 */
package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelJRealmProxyInterface;

/**
 * RealmModel entity with two strings.
 */
public class ModelJ implements RealmModel,ModelJRealmProxyInterface {

    private String keyword;
    private String key;


    public ModelJ(){
    }

    public String getKey() {
        // keyword has no public getter here; it is read through realmGet$keyword().
        return realmGet$key();
    }

    public void setKeyword(String keyword) {
        this.realmSet$keyword(keyword);
    }

    /**
     * Same pattern as setKeyword: it delegates to the accessor and never assigns the field
     * directly.
     */
    public void setKey(String key) {
        this.realmSet$key(key);
    }

    @Override
    public String realmGet$keyword() {
        return keyword;
    }

    @Override
    public void realmSet$keyword(String var) {
        keyword = var;
    }

    @Override
    public void realmSet$key(String var) {
        key = var;
    }

    @Override
    public String realmGet$key() {
        return key;
    }
}
