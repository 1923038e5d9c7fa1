package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelHRealmProxyInterface;

/**
 * Implements RealmModel instead of extending RealmObject.
 */
public class ModelH implements RealmModel,ModelHRealmProxyInterface{

    private String fieldA;
    private String fieldB;
    private String fieldC;


    public ModelH(){}

    public String getFieldA() {
        return realmGet$key();
    }

    public void setFieldA(String fieldA) {
        this.realmSet$key(fieldA);
    }

    public String getFieldB() {
        return realmGet$mfTag();
    }

    public void setFieldB(String fieldB) {
        // fieldC has a setter but no public getter.
        this.realmSet$mfTag(fieldB);
    }

    public void setFieldC(String fieldC) {
        this.realmSet$userTag(fieldC);
    }

    @Override
    public void realmSet$key(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$mfTag(String var) {
        fieldB = var;
    }

    @Override
    public void realmSet$userTag(String var) {
        fieldC = var;
    }

    @Override
    public String realmGet$key() {
        return fieldA;
    }

    @Override
    public String realmGet$mfTag() {
        return fieldB;
    }

    @Override
    public String realmGet$userTag() {
        return fieldC;
    }
}
