// Stand-in for the proxy interface Realm's annotation processor generates for ModelE (Realm does not
// run on the JVM): the accessors ModelE implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelERealmProxyInterface {
    /**
     * Matched to fields by position.
     */
    String[] COLUMNS = {"name", "code", "children"};

    void realmSet$name(String var);
    void realmSet$code(String var);
    String realmGet$name();
    String realmGet$code();
    RealmList realmGet$children();
}
