package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelBRealmProxyInterface;

/**
 * Realm entity with twelve string fields.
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
        return realmGet$provinceCode();
    }

    public String getFieldE() {
        return realmGet$firstName();
    }

    public String getFieldF() {
        return realmGet$cityCode();
    }

    public String getFieldH() {
        return realmGet$districtCode();
    }

    public String getFieldI() {
        return realmGet$cityName();
    }

    public String getFieldJ() {
        return realmGet$lastCode();
    }

    public String getFieldK() {
        return realmGet$firstAndLast();
    }

    @Override
    public void realmSet$lastName(String var) {
        fieldA = var;
    }

    @Override
    public void realmSet$firstCode(String var) {
        fieldB = var;
    }

    @Override
    public void realmSet$locationCity(String var) {
        fieldC = var;
    }

    @Override
    public void realmSet$provinceCode(String var) {
        fieldD = var;
    }

    @Override
    public void realmSet$firstName(String var) {
        fieldE = var;
    }

    @Override
    public void realmSet$cityCode(String var) {
        fieldF = var;
    }

    @Override
    public void realmSet$provinceName(String var) {
        fieldG = var;
    }

    @Override
    public void realmSet$districtCode(String var) {
        fieldH = var;
    }

    @Override
    public void realmSet$cityName(String var) {
        fieldI = var;
    }

    @Override
    public void realmSet$lastCode(String var) {
        fieldJ = var;
    }

    @Override
    public void realmSet$firstAndLast(String var) {
        fieldK = var;
    }

    @Override
    public void realmSet$districtName(String var) {
        fieldL = var;
    }

    @Override
    public String realmGet$lastName() {
        return fieldA;
    }

    @Override
    public String realmGet$firstCode() {
        return fieldB;
    }

    @Override
    public String realmGet$locationCity() {
        return fieldC;
    }

    @Override
    public String realmGet$provinceCode() {
        return fieldD;
    }

    @Override
    public String realmGet$firstName() {
        return fieldE;
    }

    @Override
    public String realmGet$cityCode() {
        return fieldF;
    }

    @Override
    public String realmGet$provinceName() {
        return fieldG;
    }

    @Override
    public String realmGet$districtCode() {
        return fieldH;
    }

    @Override
    public String realmGet$cityName() {
        return fieldI;
    }

    @Override
    public String realmGet$lastCode() {
        return fieldJ;
    }

    @Override
    public String realmGet$firstAndLast() {
        return fieldK;
    }

    @Override
    public String realmGet$districtName() {
        return fieldL;
    }
}
