// Stand-in for the proxy interface Realm's annotation processor generates for ModelJ (Realm does not
// run on the JVM): the accessors ModelJ implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelJRealmProxyInterface {
    /**
     * Matched to fields by position.
     */
    String[] COLUMNS = {"keyword", "key"};

    String realmGet$keyword();
    void realmSet$keyword(String var);
    void realmSet$key(String var);
    String realmGet$key();
}
