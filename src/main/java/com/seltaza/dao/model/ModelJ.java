package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelJRealmProxyInterface;

/**
 * RealmModel entity with two strings. c(String) writes fieldA, but c() reads fieldB.
 */
public class ModelJ implements RealmModel,ModelJRealmProxyInterface {

    private String fieldA;
    private String fieldB;


    public ModelJ(){
    }

    public String getFieldB() {
        // c() returns fieldB. fieldA is read only through b().
        return c();
    }

    public void setFieldA(String fieldA) {
        // c(String) writes fieldA, not the field that c() returns.
        this.c(fieldA);
    }

    public void setFieldB(String fieldB) {
        this.d(fieldB);
    }

    @Override
    public String b() {
        return fieldA;
    }

    @Override
    public void c(String var) {
        fieldA = var;
    }

    @Override
    public void d(String var) {
        fieldB = var;
    }

    @Override
    public String c() {
        return fieldB;
    }
}
