/*
 * Realm entity of five string fields laid out like ModelD and ModelF: name, defaultName, id, sort
 * and value. Two public getters, for defaultName and value, read through realmGet$; the rest have
 * only accessors.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelGRealmProxyInterface;

/**
 * Realm entity with five string fields.
 */
public class ModelG extends RealmObject implements ModelGRealmProxyInterface {

    private String name;
    private String defaultName;
    private String id;
    private String sort;
    private String value;

    /**
     * Empty constructor that Realm uses when creating instances.
     */
    public ModelG(){}

    /**
     * Reads through realmGet$defaultName(). Going through the accessor lets managed objects return
     * stored data.
     */
    public String getDefaultName() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value() for the same reason.
     */
    public String getValue() {
        return realmGet$value();
    }

    /**
     * Setters assign straight to the fields; while the object is unmanaged, values live only in
     * these fields.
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

    /**
     * Unset fields read back as null.
     */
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
