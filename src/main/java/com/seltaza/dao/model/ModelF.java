package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelFRealmProxyInterface;

/**
 * Realm entity with five string fields. Setters a to e pair with getters c to g.
 */
public class ModelF extends RealmObject implements ModelFRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

    public ModelF(){}

    /**
     * d() reads fieldB. Going through the accessor lets managed objects return stored data.
     */
    public String getFieldB() {
        return d();
    }

    /**
     * g() reads fieldE, following the same two-letter offset from the setters.
     */
    public String getFieldE() {
        return g();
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
    public void d(String var) {
        fieldD = var;
    }

    @Override
    public void e(String var) {
        fieldE = var;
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

    @Override
    public String f() {
        return fieldD;
    }

    @Override
    public String g() {
        return fieldE;
    }
}
