// Stand-in for the Realm database (its native library does not load on the JVM): base class of model
// classes.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
