package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelARealmProxyInterface;

/**
 * Realm entity with five string fields, each set through its realmSet$ accessor and read through
 * its realmGet$ accessor.
 */
public class ModelA extends RealmObject implements ModelARealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

    public ModelA(){}

    /**
     * Reads through realmGet$defaultName() rather than the field, because on a managed Realm object
     * the generated accessors hold the stored value, not the Java field.
     */
    public String getFieldB() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value() for the same managed-object reason.
     */
    public String getFieldE() {
        return realmGet$value();
    }

    @Override
    public void realmSet$name(String var) {
        this.fieldA = var;
    }

    @Override
    public void realmSet$defaultName(String var) {
        this.fieldB = var;
    }

    @Override
    public void realmSet$id(String var) {
        this.fieldC = var;
    }

    @Override
    public void realmSet$sort(String var) {
        this.fieldD = var;
    }

    @Override
    public void realmSet$value(String var) {
        this.fieldE = var;
    }

    @Override
    public String realmGet$name() {
        return fieldA;
    }

    @Override
    public String realmGet$defaultName() {
        return fieldB;
    }

    @Override
    public String realmGet$id() {
        return fieldC;
    }

    @Override
    public String realmGet$sort() {
        return fieldD;
    }

    @Override
    public String realmGet$value() {
        return fieldE;
    }
}
