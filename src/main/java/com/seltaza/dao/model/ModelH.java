/*
 * Realm entity of three strings, key, mfTag and userTag, with public setters for all three and
 * getters for key and mfTag. Each public method goes through the realmSet$ or realmGet$ accessor
 * so it works on managed objects too.
 */
package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelHRealmProxyInterface;

/**
 * Implements RealmModel instead of extending RealmObject.
 */
public class ModelH implements RealmModel,ModelHRealmProxyInterface{

    private String key;
    private String mfTag;
    private String userTag;


    public ModelH(){}

    public String getKey() {
        return realmGet$key();
    }

    /**
     * Routes through realmSet$key instead of assigning the field, so on a managed object the write
     * reaches the stored value.
     */
    public void setKey(String key) {
        this.realmSet$key(key);
    }

    public String getMfTag() {
        return realmGet$mfTag();
    }

    public void setMfTag(String mfTag) {
        // userTag has a setter but no public getter.
        this.realmSet$mfTag(mfTag);
    }

    public void setUserTag(String userTag) {
        this.realmSet$userTag(userTag);
    }

    @Override
    public void realmSet$key(String var) {
        key = var;
    }

    @Override
    public void realmSet$mfTag(String var) {
        mfTag = var;
    }

    @Override
    public void realmSet$userTag(String var) {
        userTag = var;
    }

    @Override
    public String realmGet$key() {
        return key;
    }

    @Override
    public String realmGet$mfTag() {
        return mfTag;
    }

    @Override
    public String realmGet$userTag() {
        return userTag;
    }
}
