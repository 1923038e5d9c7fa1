package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelCRealmProxyInterface;

/**
 * Realm entity with two strings. a and b write them; c and d read them back.
 */
public class ModelC extends RealmObject implements ModelCRealmProxyInterface {

    private String fieldA;

    private String fieldB;


    public ModelC(){}

    /**
     * Reads through c() so managed objects return the stored value.
     */
    public String getFieldA() {
        return c();
    }

    public String getFieldB() {
        return d();
    }

    @Override
    public void a(String var) {
        fieldA = var;
    }

    @Override
    public void b(String var) {
        fieldB = var;
    }

    @Override
    public String c() {
        return fieldA;
    }

    @Override
    public String d() {
        return fieldB;
    }
}
