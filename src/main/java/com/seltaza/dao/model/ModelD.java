package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelDRealmProxyInterface;

/**
 * Realm entity with five string fields.
 */
public class ModelD extends RealmObject implements ModelDRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;


    public ModelD(){}

    /**
     * Reads through realmGet$defaultName() so managed objects return the stored value.
     */
    public String getFieldB() {
        return realmGet$defaultName();
    }

    /**
     * Reads through realmGet$value(). Reading through the accessor keeps managed objects correct.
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
