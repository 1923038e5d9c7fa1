/*
 * Realm migration that leaves the schema as it is; migrate only writes the version pair to the
 * debug log under MFDAO.
 */
package com.seltaza.dao.migration;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class QmMigration implements RealmMigration {


    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.d("MFDAO"," MFQMMigration  oldVersion:"+oldVersion+" newVersion:"+newVersion);
    }

    @Override
    public boolean equals(Object obj) {
        // Type alone decides equality, so separate instances compare equal.
        return obj instanceof QmMigration;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
