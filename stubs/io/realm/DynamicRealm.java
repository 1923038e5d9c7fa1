// Stand-in for the Realm database (its native library does not load on the JVM): the realm a migration
// is handed. The project's migrations change no schema, so it offers nothing.
package io.realm;

public class DynamicRealm {
    DynamicRealm() {
    }
}
