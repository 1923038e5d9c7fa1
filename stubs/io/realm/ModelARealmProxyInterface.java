// Stand-in for the proxy interface Realm's annotation processor generates for ModelA (Realm does not
// run on the JVM): the accessors ModelA implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelARealmProxyInterface {
    /**
     * Matched to ModelA's fields by position.
     */
    String[] COLUMNS = {"name", "defaultName", "id", "sort", "value"};

    void realmSet$name(String var);
    void realmSet$defaultName(String var);
    void realmSet$id(String var);
    void realmSet$sort(String var);
    void realmSet$value(String var);
    String realmGet$name();
    String realmGet$defaultName();
    String realmGet$id();
    String realmGet$sort();
    String realmGet$value();
}
