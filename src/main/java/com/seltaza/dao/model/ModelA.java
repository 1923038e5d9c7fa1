package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelARealmProxyInterface;

/**
 * Realm entity with five string fields, each set through its realmSet$ accessor and read through
 * its realmGet$ accessor.
 */
public class ModelA extends RealmObject implements ModelARealmProxyInterface {

    private String name;
    private String defaultName;
    private String id;
    private String sort;
    private String value;

    public ModelA(){}

    /**
     * Reads through realmGet$defaultName() rather than the field, because on a managed Realm object
     * the generated accessors hold the stored value, not the Java field.
     */
    public String getDefaultName() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value() for the same managed-object reason.
     */
    public String getValue() {
        return realmGet$value();
    }

    @Override
    public void realmSet$name(String var) {
        this.name = var;
    }

    @Override
    public void realmSet$defaultName(String var) {
        this.defaultName = var;
    }

    @Override
    public void realmSet$id(String var) {
        this.id = var;
    }

    @Override
    public void realmSet$sort(String var) {
        this.sort = var;
    }

    @Override
    public void realmSet$value(String var) {
        this.value = var;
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
