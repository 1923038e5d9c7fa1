package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelCRealmProxyInterface;

/**
 * Realm entity with two strings, written through the realmSet$ accessors and read back through the
 * realmGet$ ones.
 */
public class ModelC extends RealmObject implements ModelCRealmProxyInterface {

    private String value;

    private String name;


    public ModelC(){}

    /**
     * Reads through realmGet$value() so managed objects return the stored value.
     */
    public String getValue() {
        return realmGet$value();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public void realmSet$value(String var) {
        value = var;
    }

    @Override
    public void realmSet$name(String var) {
        name = var;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }
}
