/*
 * Realm entity of three strings, name, code and initial; public getters cover name and code
 * through realmGet$, while initial is read only through realmGet$initial.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelIRealmProxyInterface;

/**
 * Realm entity with three strings.
 */
public class ModelI extends RealmObject implements ModelIRealmProxyInterface {

    private String name;
    private String code;
    private String initial;

    /**
     * No-argument constructor for Realm.
     */
    public ModelI(){
    }


    public String getName() {
        return realmGet$name();
    }

    public String getCode() {
        return realmGet$code();
    }

    /**
     * Setters are bare assignments; an unmanaged object's getters return null for anything never
     * set.
     */
    @Override
    public void realmSet$name(String var) {
        name = var;
    }

    @Override
    public void realmSet$code(String var) {
        code = var;
    }

    @Override
    public void realmSet$initial(String var) {
        initial = var;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$code() {
        return code;
    }

    @Override
    public String realmGet$initial() {
        return initial;
    }
}
