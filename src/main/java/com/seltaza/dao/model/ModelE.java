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
        return c();
    }

    /**
     * Returns the list through e(), so on a managed object it is the stored list and may be null
     * on an unmanaged one that was never given one.
     */
    public RealmList<ModelK> getFieldC() {
        return e();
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
    public String c() {
        return fieldA;
    }

    @Override
    public String d() {
        return fieldB;
    }

    /**
     * Raw RealmList type. Callers get the typed list through getFieldC.
     */
    @Override
    public RealmList e() {
        return fieldC;
    }
}
