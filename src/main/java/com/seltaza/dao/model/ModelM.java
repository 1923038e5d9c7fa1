/*
 * Realm entity of five strings, name, defaultName, id, sort and value, with each
 * realmSet$/realmGet$ pair placed together. The one public getter, getDefaultName, reads through
 * realmGet$ so a managed object yields the stored value; the other fields are reached only through
 * their accessors.
 */
package com.seltaza.dao.model;

import io.realm.RealmObject;
import io.realm.ModelMRealmProxyInterface;

/**
 * Realm entity with five strings.
 */
public class ModelM extends RealmObject implements ModelMRealmProxyInterface {

    private String name;
    private String defaultName;
    private String id;
    private String sort;
    private String value;

   public ModelM(){
   }

    public String getDefaultName() {
        return realmGet$defaultName();
    }

    /**
     * The setter and getter of each field sit side by side; both touch only the field, which
     * Realm's managed subclass overrides.
     */
    @Override
    public void realmSet$name(String var) {
        name = var;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$defaultName(String var) {
        defaultName = var;
    }

    @Override
    public String realmGet$defaultName() {
        return defaultName;
    }

    @Override
    public void realmSet$id(String var) {
        id = var;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$sort(String var) {
        sort = var;
    }

    @Override
    public String realmGet$sort() {
        return sort;
    }

    @Override
    public void realmSet$value(String var) {
        value = var;
    }

    @Override
    public String realmGet$value() {
        return value;
    }
}
