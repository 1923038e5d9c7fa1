package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelIRealmProxyInterface;

/**
 * Realm entity with three strings. Setters a to c pair with getters c to e, so c() reads fieldA.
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
        return c();
    }

    public String getFieldB() {
        return d();
    }

    @Override
    public void a(String var) {
        fieldA = var;
    }

    @Override
    public void b(String var) {
        fieldB = var;
    }

    @Override
    public void c(String var) {
        fieldC = var;
    }

    @Override
    public String c() {
        return fieldA;
    }

    @Override
    public String d() {
        return fieldB;
    }

    @Override
    public String e() {
        return fieldC;
    }
}
