/*
 * Realm entity of twelve strings, each kept in a private field and written or read through its
 * realmSet$ or realmGet$ accessor. Seven public getters wrap realmGet$ rather than reading the
 * field, so a managed object returns what is stored and not its unused Java field. lastName,
 * firstCode, locationCity, provinceName and districtName have no public getter; callers reach them
 * through realmGet$ only.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelBRealmProxyInterface;

/**
 * Realm entity with twelve string fields.
 */
public class ModelB extends RealmObject implements ModelBRealmProxyInterface {

    private String lastName;
    private String firstCode;
    private String locationCity;
    private String provinceCode;
    private String firstName;
    private String cityCode;
    private String provinceName;
    private String districtCode;
    private String cityName;
    private String lastCode;
    private String firstAndLast;
    private String districtName;


    /**
     * Public no-argument constructor, which Realm needs to build instances of the entity.
     */
    public ModelB(){

    }

    /**
     * All getters below follow this shape: they delegate to the accessor and never touch the field
     * directly, so they stay correct once the object is managed.
     */
    public String getProvinceCode() {
        return realmGet$provinceCode();
    }

    public String getFirstName() {
        return realmGet$firstName();
    }

    public String getCityCode() {
        return realmGet$cityCode();
    }

    public String getDistrictCode() {
        return realmGet$districtCode();
    }

    public String getCityName() {
        return realmGet$cityName();
    }

    public String getLastCode() {
        return realmGet$lastCode();
    }

    /**
     * Returns the stored firstAndLast string as it is; nothing here joins the first and last
     * values.
     */
    public String getFirstAndLast() {
        return realmGet$firstAndLast();
    }

    /**
     * Setters only assign the field; on a managed object Realm's generated subclass overrides
     * them, so writes then go to the stored row instead.
     */
    @Override
    public void realmSet$lastName(String var) {
        lastName = var;
    }

    @Override
    public void realmSet$firstCode(String var) {
        firstCode = var;
    }

    @Override
    public void realmSet$locationCity(String var) {
        locationCity = var;
    }

    @Override
    public void realmSet$provinceCode(String var) {
        provinceCode = var;
    }

    @Override
    public void realmSet$firstName(String var) {
        firstName = var;
    }

    @Override
    public void realmSet$cityCode(String var) {
        cityCode = var;
    }

    @Override
    public void realmSet$provinceName(String var) {
        provinceName = var;
    }

    @Override
    public void realmSet$districtCode(String var) {
        districtCode = var;
    }

    @Override
    public void realmSet$cityName(String var) {
        cityName = var;
    }

    @Override
    public void realmSet$lastCode(String var) {
        lastCode = var;
    }

    @Override
    public void realmSet$firstAndLast(String var) {
        firstAndLast = var;
    }

    @Override
    public void realmSet$districtName(String var) {
        districtName = var;
    }

    /**
     * Getters return the raw field on an unmanaged object, which is null until the matching setter
     * has run.
     */
    @Override
    public String realmGet$lastName() {
        return lastName;
    }

    @Override
    public String realmGet$firstCode() {
        return firstCode;
    }

    @Override
    public String realmGet$locationCity() {
        return locationCity;
    }

    @Override
    public String realmGet$provinceCode() {
        return provinceCode;
    }

    @Override
    public String realmGet$firstName() {
        return firstName;
    }

    @Override
    public String realmGet$cityCode() {
        return cityCode;
    }

    @Override
    public String realmGet$provinceName() {
        return provinceName;
    }

    @Override
    public String realmGet$districtCode() {
        return districtCode;
    }

    @Override
    public String realmGet$cityName() {
        return cityName;
    }

    @Override
    public String realmGet$lastCode() {
        return lastCode;
    }

    @Override
    public String realmGet$firstAndLast() {
        return firstAndLast;
    }

    @Override
    public String realmGet$districtName() {
        return districtName;
    }
}
