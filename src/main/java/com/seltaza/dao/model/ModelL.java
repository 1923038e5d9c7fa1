package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelLRealmProxyInterface;

/**
 * Leaf Realm entity with two strings, held in ModelK lists.
 */
public class ModelL extends RealmObject implements ModelLRealmProxyInterface{

    private String fieldA;
    private String fieldB;

    public ModelL(){}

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
        this.fieldA = var;
    }

    @Override
    public void b(String var) {
        this.fieldB = var;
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
