/*
 * Realm entity with two strings, name and code, each with a public getter that reads through
 * realmGet$ and a setter exposed only as a realmSet$ accessor.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelLRealmProxyInterface;

public class ModelL extends RealmObject implements ModelLRealmProxyInterface{

    private String name;
    private String code;

    public ModelL(){}

    /**
     * Reads through realmGet$name() so managed objects return the stored value.
     */
    public String getName() {
        return realmGet$name();
    }

    /**
     * Like getName, reads through the accessor so a managed object returns stored data.
     */
    public String getCode() {
        return realmGet$code();
    }

    @Override
    public void realmSet$name(String var) {
        this.name = var;
    }

    @Override
    public void realmSet$code(String var) {
        this.code = var;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$code() {
        return code;
    }
}
