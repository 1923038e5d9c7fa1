// Stand-in for the Realm database (its native library does not load on the JVM): where a realm's file
// is and how it opens. Every module the project passes covers all model classes, so the stand-in keeps
// any class in any realm.
package io.realm;

import java.io.File;

public class RealmConfiguration {
    final File directory;
    final String name;
    final long schemaVersion;
    final boolean deleteIfMigrationNeeded;
    final RealmMigration migration;

    private RealmConfiguration(Builder builder) {
        directory = builder.directory;
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        deleteIfMigrationNeeded = builder.deleteIfMigrationNeeded;
        migration = builder.migration;
    }

    public static class Builder {
        /**
         * Without Realm.init this stub throws NullPointerException, where Realm throws
         * IllegalStateException.
         */
        private final File directory = Realm.context.getFilesDir();
        /**
         * Unless set, this stays null in this stub, where Realm defaults to default.realm.
         */
        private String name;
        private long schemaVersion;
        private boolean deleteIfMigrationNeeded;
        private RealmMigration migration;

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** A file of another schema version opens empty. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteIfMigrationNeeded = true;
            return this;
        }

        public Builder modules(Object module) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
