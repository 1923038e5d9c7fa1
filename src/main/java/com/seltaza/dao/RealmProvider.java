/*
 * Holds two cached Realm instances: mofang.realm with the app module and quantize.realm with the
 * quantize module. Each is opened on first request. init must run first. It records the schema
 * version both configurations use, copies the bundled quantize database into the app files
 * directory, and calls Realm.init. Each configuration is built once, so a schema version set after
 * the first open does not reach that realm.
 */
package com.seltaza.dao;

import android.content.Context;

import com.seltaza.dao.migration.AppMigration;
import com.seltaza.dao.migration.QmMigration;
import com.seltaza.dao.module.APPDefualtModule;
import com.seltaza.dao.module.MFQuantizeModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class RealmProvider {
    /**
     * Holds 1 until init replaces it, and it is read only when a getter builds its configuration.
     */
    private static int schemaVersion = 1;

    private static Realm mofangRealm;

    private static Realm quantizeRealm;

    public static Realm getMofangRealm() {
        if (mofangRealm == null) {
            // If the stored schema needs migrating, this configuration tells Realm to delete the
            // file rather than keep its data.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(schemaVersion)
                    .name("mofang.realm")
                    .deleteRealmIfMigrationNeeded()
                    .modules(new APPDefualtModule())
                    .migration(new AppMigration())
                    .build();
            mofangRealm = Realm.getInstance(config);
        }
        return mofangRealm;
    }

    private static String copyStreamToFile(Context context, InputStream is, String fileName) {
        try {
            File mFile2 = new File(context.getFilesDir(), fileName);
            FileOutputStream fos = new FileOutputStream(mFile2);
            byte[] b = new byte[1024];
            int end = -1;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the bytes actually read, so a final partial chunk is not padded.
            while ((end = is.read(b)) > 0) {
                fos.write(b, 0, end);
            }
            fos.close();
            return mFile2.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void init(Context context, int schemaVersion, int resId) {
        RealmProvider.schemaVersion = schemaVersion;

        // 将内置的量化数据库复制到应用目录
        InputStream inputStream = context.getResources().openRawResource(resId);
        // Overwrites any existing quantize.realm, so each init puts back the bundled data. The
        // file name must match the one in getQuantizeRealm, which opens it from the default files
        // directory.
        copyStreamToFile(context, inputStream, "quantize.realm");
        Realm.init(context);
    }

    public static Realm getQuantizeRealm() {
        if (quantizeRealm == null) {
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .schemaVersion(schemaVersion)
                    .name("quantize.realm")
                    .modules(new MFQuantizeModule())
                    .migration(new QmMigration())
                    .build();
            quantizeRealm = Realm.getInstance(config);
        }
        return quantizeRealm;
    }

}
