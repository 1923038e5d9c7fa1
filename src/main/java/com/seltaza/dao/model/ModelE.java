package com.seltaza.dao.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ModelERealmProxyInterface;

/**
 * Realm entity holding two strings and a list of ModelK children.
 */
public class ModelE extends RealmObject implements ModelERealmProxyInterface {

    private String fieldA;

    private String fieldB;
    private RealmList<ModelK> fieldC;

    public ModelE(){}

    public String getFieldA() {
        return realmGet$name();
    }

    /**
     * Returns the list through realmGet$children(), so on a managed object it is the stored list and
     * may be null on an unmanaged one that was never given one.
     */
    public RealmList<ModelK> getFieldC() {
        return realmGet$children();
    }

    @Override
    public void realmSet$name(String var) {
        this.fieldA = var;
    }

    @Override
    public void realmSet$code(String var) {

        this.fieldB = var;
    }


    @Override
    public String realmGet$name() {
        return fieldA;
    }

    @Override
    public String realmGet$code() {
        return fieldB;
    }

    /**
     * Raw RealmList type. Callers get the typed list through getFieldC.
     */
    @Override
    public RealmList realmGet$children() {
        return fieldC;
    }
}
