// Stand-in for the Realm database (its native library does not load on the JVM): a query on one model
// class's table, by equality of string columns.
package io.realm;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Conditions from equalTo are kept per field and checked by reading each object's field through
 * reflection, so findAll and findFirst scan the realm's whole table; unlike Realm's live results,
 * findAll returns a fixed copy.
 */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Map<Field, String> equalTo = new LinkedHashMap<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.columns(clazz).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName + " in " + clazz.getName());
        }
        equalTo.put(field, value);
        return this;
    }

    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>(realm, clazz);
        for (Object object : realm.table(clazz)) {
            if (matches(object)) {
                results.add(clazz.cast(object));
            }
        }
        return results;
    }

    /** The first matching object, or null. */
    public E findFirst() {
        for (Object object : realm.table(clazz)) {
            if (matches(object)) {
                return clazz.cast(object);
            }
        }
        return null;
    }

    private boolean matches(Object object) {
        try {
            for (Map.Entry<Field, String> condition : equalTo.entrySet()) {
                if (!TextUtils.equals((String) condition.getKey().get(object), condition.getValue())) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
