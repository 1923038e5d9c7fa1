package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelGRealmProxyInterface;

/**
 * Realm entity with five string fields.
 */
public class ModelG extends RealmObject implements ModelGRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

    public ModelG(){}

    /**
     * Reads through realmGet$defaultName(). Going through the accessor lets managed objects return
     * stored data.
     */
    public String getFieldB() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value() for the same reason.
     */
    public String getFieldE() {
        return realmGet$value();
    }

    @Override
    public void realmSet$name(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$defaultName(String var) {
        fieldB = var;
    }

    @Override
    public void realmSet$id(String var) {
        fieldC = var;
    }

    @Override
    public void realmSet$sort(String var) {
        fieldD = var;
    }

    @Override
    public void realmSet$value(String var) {
        fieldE = var;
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
