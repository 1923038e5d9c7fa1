// Stand-in for the Realm database (its native library does not load on the JVM): called when a realm
// file of another schema version is opened.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
