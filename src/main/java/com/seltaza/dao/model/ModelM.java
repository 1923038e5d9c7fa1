package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelMRealmProxyInterface;

/**
 * Realm entity with five strings. Setter letters run a to e and getters b to f, one letter behind.
 */
public class ModelM extends RealmObject implements ModelMRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;

   public ModelM(){
   }

    /**
     * c() returns fieldB, despite the letter.
     */
    public String getFieldB() {
        return c();
    }

    @Override
    public void a(String var) {
        fieldA = var;
    }

    /**
     * b() reads fieldA, while b(String) writes fieldB.
     */
    @Override
    public String b() {
        return fieldA;
    }

    @Override
    public void b(String var) {
        fieldB = var;
    }

    @Override
    public String c() {
        return fieldB;
    }

    @Override
    public void c(String var) {
        fieldC = var;
    }

    @Override
    public String d() {
        return fieldC;
    }

    @Override
    public void d(String var) {
        fieldD = var;
    }

    @Override
    public String e() {
        return fieldD;
    }

    @Override
    public void e(String var) {
        fieldE = var;
    }

    @Override
    public String f() {
        return fieldE;
    }
}
