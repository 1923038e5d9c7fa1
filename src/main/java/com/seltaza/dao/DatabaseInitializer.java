/*
 * Passes the context, schema version and raw resource id to RealmProvider.init.
 */
package com.seltaza.dao;

import android.content.Context;

public class DatabaseInitializer {
    public static void initRealm(Context context, int schemaVersion, int resId) {
        RealmProvider.init(context, schemaVersion, resId);
    }
}
