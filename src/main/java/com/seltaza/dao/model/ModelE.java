package com.seltaza.dao.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.ModelERealmProxyInterface;

/**
 * Realm entity holding two strings and a list of ModelK children.
 */
public class ModelE extends RealmObject implements ModelERealmProxyInterface {

    private String name;

    private String code;
    private RealmList<ModelK> children;

    public ModelE(){}

    public String getName() {
        return realmGet$name();
    }

    /**
     * Returns the list through realmGet$children(), so on a managed object it is the stored list and
     * may be null on an unmanaged one that was never given one. Not named getChildren, which
     * CategoryEntry declares for the same list typed as its interfaces want it.
     */
    public RealmList<ModelK> getChildList() {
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
