package com.seltaza.dao.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ModelKRealmProxyInterface;

/**
 * Realm entity with two strings and a list of ModelL children, forming the second level under
 * ModelE.
 */
public class ModelK extends RealmObject implements ModelKRealmProxyInterface {

    private String name;
    private String code;
    private RealmList<ModelL> children;

    public ModelK(){}

    public String getName() {
        return realmGet$name();
    }

    /**
     * Goes through realmGet$children() so managed objects return the stored list. Not named
     * getChildren, which JobSubCategoryModel declares for the same list typed as its callers want it.
     */
    public RealmList<ModelL> getChildList() {
        return realmGet$children();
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

    /**
     * Raw RealmList type. Callers get the typed list through getChildList.
     */
    @Override
    public RealmList realmGet$children() {
        return children;
    }
}
