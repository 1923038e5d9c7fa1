package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelJRealmProxyInterface;

/**
 * RealmModel entity with two strings.
 */
public class ModelJ implements RealmModel,ModelJRealmProxyInterface {

    private String fieldA;
    private String fieldB;


    public ModelJ(){
    }

    public String getFieldB() {
        // fieldA is read only through realmGet$keyword().
        return realmGet$key();
    }

    public void setFieldA(String fieldA) {
        this.realmSet$keyword(fieldA);
    }

    public void setFieldB(String fieldB) {
        this.realmSet$key(fieldB);
    }

    @Override
    public String realmGet$keyword() {
        return fieldA;
    }

    @Override
    public void realmSet$keyword(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$key(String var) {
        fieldB = var;
    }

    @Override
    public String realmGet$key() {
        return fieldB;
    }
}
