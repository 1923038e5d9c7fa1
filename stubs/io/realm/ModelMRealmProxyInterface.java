// Stand-in for the proxy interface Realm's annotation processor generates for ModelM (Realm does not
// run on the JVM): the accessors ModelM implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelMRealmProxyInterface {
    /**
     * Matched to ModelM's fields by position.
     */
    String[] COLUMNS = {"name", "defaultName", "id", "sort", "value"};

    void realmSet$name(String var);
    String realmGet$name();
    void realmSet$defaultName(String var);
    String realmGet$defaultName();
    void realmSet$id(String var);
    String realmGet$id();
    void realmSet$sort(String var);
    String realmGet$sort();
    void realmSet$value(String var);
    String realmGet$value();
}
