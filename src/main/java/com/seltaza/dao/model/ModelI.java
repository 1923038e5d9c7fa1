package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelIRealmProxyInterface;

/**
 * Realm entity with three strings.
 */
public class ModelI extends RealmObject implements ModelIRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;

    public ModelI(){
    }


    /**
     * Reads through the accessor so managed objects return the stored value.
     */
    public String getFieldA() {
        return realmGet$name();
    }

    public String getFieldB() {
        return realmGet$code();
    }

    @Override
    public void realmSet$name(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$code(String var) {
        fieldB = var;
    }

    @Override
    public void realmSet$initial(String var) {
        fieldC = var;
    }

    @Override
    public String realmGet$name() {
        return fieldA;
    }

    @Override
    public String realmGet$code() {
        return fieldB;
    }

    @Override
    public String realmGet$initial() {
        return fieldC;
    }
}
