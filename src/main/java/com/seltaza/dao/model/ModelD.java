/*
 * Realm entity of five strings: name, defaultName, id, sort and value. Only defaultName and value
 * have public getters, both going through realmGet$ so managed objects yield stored data; the
 * other three are read through realmGet$ directly.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelDRealmProxyInterface;

/**
 * Realm entity with five string fields.
 */
public class ModelD extends RealmObject implements ModelDRealmProxyInterface {

    private String name;
    private String defaultName;
    private String id;
    private String sort;
    private String value;


    /**
     * No-argument constructor required for Realm to instantiate the entity.
     */
    public ModelD(){}

    /**
     * Reads through realmGet$defaultName() so managed objects return the stored value.
     */
    public String getDefaultName() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value(). Reading through the accessor keeps managed objects correct.
     */
    public String getValue() {
        return realmGet$value();
    }

    /**
     * Each setter just assigns its field, so on an unmanaged object a getter returns whatever was
     * last set, or null.
     */
    @Override
    public void realmSet$name(String var) {
        name = var;
    }

    @Override
    public void realmSet$defaultName(String var) {
        defaultName = var;
    }

    @Override
    public void realmSet$id(String var) {
        id = var;
    }

    @Override
    public void realmSet$sort(String var) {
        sort = var;
    }

    @Override
    public void realmSet$value(String var) {
        value = var;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$defaultName() {
        return defaultName;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$sort() {
        return sort;
    }

    @Override
    public String realmGet$value() {
        return value;
    }
}
