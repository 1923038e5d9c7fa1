package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelCRealmProxyInterface;

/**
 * Realm entity with two strings, written through the realmSet$ accessors and read back through the
 * realmGet$ ones.
 */
public class ModelC extends RealmObject implements ModelCRealmProxyInterface {

    private String fieldA;

    private String fieldB;


    public ModelC(){}

    /**
     * Reads through realmGet$value() so managed objects return the stored value.
     */
    public String getFieldA() {
        return realmGet$value();
    }

    public String getFieldB() {
        return realmGet$name();
    }

    @Override
    public void realmSet$value(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$name(String var) {
        fieldB = var;
    }

    @Override
    public String realmGet$value() {
        return fieldA;
    }

    @Override
    public String realmGet$name() {
        return fieldB;
    }
}
