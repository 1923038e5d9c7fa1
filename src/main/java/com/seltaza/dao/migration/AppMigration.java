/*
 * Realm migration that changes no schema: migrate only logs the old and new versions under the
 * MFDAO tag.
 */
package com.seltaza.dao.migration;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class AppMigration implements RealmMigration {


    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.d("MFDAO"," MFAPPMigration  oldVersion:"+oldVersion+" newVersion:"+newVersion);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any other AppMigration, whatever the instance.
        return obj instanceof AppMigration;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
