// Stand-in for the proxy interface Realm's annotation processor generates for ModelC (Realm does not
// run on the JVM): the accessors ModelC implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelCRealmProxyInterface {
    /**
     * Matched to fields by position.
     */
    String[] COLUMNS = {"value", "name"};

    void realmSet$value(String var);
    void realmSet$name(String var);
    String realmGet$value();
    String realmGet$name();
}
