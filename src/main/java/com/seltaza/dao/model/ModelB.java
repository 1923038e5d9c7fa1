package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelBRealmProxyInterface;

/**
 * Realm entity with twelve string fields. The setters a to l write fieldA to fieldL in order.
 */
public class ModelB extends RealmObject implements ModelBRealmProxyInterface {

    private String fieldA;
    private String fieldB;
    private String fieldC;
    private String fieldD;
    private String fieldE;
    private String fieldF;
    private String fieldG;
    private String fieldH;
    private String fieldI;
    private String fieldJ;
    private String fieldK;
    private String fieldL;


    public ModelB(){

    }

    /**
     * Public getters go through the accessor methods, not the fields, so managed objects return
     * stored values.
     */
    public String getFieldD() {
        // k() returns fieldD, so getter letters run seven behind the setter letters (a writes
        // fieldA, h reads it).
        return k();
    }

    public String getFieldE() {
        return l();
    }

    public String getFieldF() {
        return m();
    }

    public String getFieldH() {
        return o();
    }

    public String getFieldI() {
        return p();
    }

    public String getFieldJ() {
        return q();
    }

    public String getFieldK() {
        return r();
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
    public void f(String var) {
        fieldF = var;
    }

    @Override
    public void g(String var) {
        fieldG = var;
    }

    @Override
    public void h(String var) {
        fieldH = var;
    }

    @Override
    public void i(String var) {
        fieldI = var;
    }

    @Override
    public void j(String var) {
        fieldJ = var;
    }

    @Override
    public void k(String var) {
        fieldK = var;
    }

    @Override
    public void l(String var) {
        fieldL = var;
    }

    /**
     * Getters h to s map to fieldA to fieldL. Keep this mapping in step with the setter list when
     * adding a field.
     */
    @Override
    public String h() {
        return fieldA;
    }

    @Override
    public String i() {
        return fieldB;
    }

    @Override
    public String j() {
        return fieldC;
    }

    @Override
    public String k() {
        return fieldD;
    }

    @Override
    public String l() {
        return fieldE;
    }

    @Override
    public String m() {
        return fieldF;
    }

    @Override
    public String n() {
        return fieldG;
    }

    @Override
    public String o() {
        return fieldH;
    }

    @Override
    public String p() {
        return fieldI;
    }

    @Override
    public String q() {
        return fieldJ;
    }

    @Override
    public String r() {
        return fieldK;
    }

    @Override
    public String s() {
        return fieldL;
    }
}
