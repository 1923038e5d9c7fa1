package com.seltaza.dao.model;

import io.realm.RealmModel;
import io.realm.ModelHRealmProxyInterface;

/**
 * Implements RealmModel instead of extending RealmObject. The one-letter names overload: d(String)
 * writes fieldA, while d() reads fieldB.
 */
public class ModelH implements RealmModel,ModelHRealmProxyInterface{

    private String fieldA;
    private String fieldB;
    private String fieldC;


    public ModelH(){}

    public String getFieldA() {
        return c();
    }

    public void setFieldA(String fieldA) {
        // d(String) stores fieldA, so this is not the counterpart of d(), which returns fieldB.
        this.d(fieldA);
    }

    public String getFieldB() {
        return d();
    }

    public void setFieldB(String fieldB) {
        // e(String) stores fieldB. fieldC has a setter but no public getter.
        this.e(fieldB);
    }

    public void setFieldC(String fieldC) {
        this.f(fieldC);
    }

    @Override
    public void d(String var) {
        fieldA = var;
    }

    @Override
    public void e(String var) {
        fieldB = var;
    }

    @Override
    public void f(String var) {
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
