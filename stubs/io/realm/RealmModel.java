// Stand-in for the Realm database (its native library does not load on the JVM): marks a model class.
package io.realm;

public interface RealmModel {
}
