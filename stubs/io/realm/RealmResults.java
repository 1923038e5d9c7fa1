// Stand-in for the Realm database (its native library does not load on the JVM): the objects a query
// found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Only inside a write transaction, as in Realm. */
    public void deleteAllFromRealm() {
        realm.checkInTransaction();
        realm.table(clazz).removeAll(this);
        clear();
    }
}
