package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelARealmProxyInterface;

/**
 * Realm entity with five string fields, each set through a one-letter setter and read through a
 * one-letter getter.
 */
public class ModelA extends RealmObject implements ModelARealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

    public ModelA(){}

    /**
     * Reads through d() rather than the field, because on a managed Realm object the generated
     * accessors hold the stored value, not the Java field.
     */
    public String getFieldB() {
        return d();
    }

    /**
     * Reads through g(), which returns fieldE, for the same managed-object reason.
     */
    public String getFieldE() {
        return g();
    }

    @Override
    public void a(String var) {
        this.fieldA = var;
    }

    @Override
    public void b(String var) {
        this.fieldB = var;
    }

    @Override
    public void c(String var) {
        this.fieldC = var;
    }

    @Override
    public void d(String var) {
        this.fieldD = var;
    }

    @Override
    public void e(String var) {
        this.fieldE = var;
    }

    /**
     * Getters are offset from the setters: a(String) writes fieldA but c() reads it.
     */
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
