package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelMRealmProxyInterface;

/**
 * Realm entity with five strings.
 */
public class ModelM extends RealmObject implements ModelMRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

   public ModelM(){
   }

    public String getFieldB() {
        return realmGet$defaultName();
    }

    @Override
    public void realmSet$name(String var) {
        fieldA = var;
    }

    @Override
    public String realmGet$name() {
        return fieldA;
    }

    @Override
    public void realmSet$defaultName(String var) {
        fieldB = var;
    }

    @Override
    public String realmGet$defaultName() {
        return fieldB;
    }

    @Override
    public void realmSet$id(String var) {
        fieldC = var;
    }

    @Override
    public String realmGet$id() {
        return fieldC;
    }

    @Override
    public void realmSet$sort(String var) {
        fieldD = var;
    }

    @Override
    public String realmGet$sort() {
        return fieldD;
    }

    @Override
    public void realmSet$value(String var) {
        fieldE = var;
    }

    @Override
    public String realmGet$value() {
        return fieldE;
    }
}
