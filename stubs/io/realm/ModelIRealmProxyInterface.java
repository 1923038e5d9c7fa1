// Stand-in for the proxy interface Realm's annotation processor generates for ModelI (Realm does not
// run on the JVM): the accessors ModelI implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelIRealmProxyInterface {
    /**
     * Matched to fields by position.
     */
    String[] COLUMNS = {"name", "code", "initial"};

    void realmSet$name(String var);
    void realmSet$code(String var);
    void realmSet$initial(String var);
    String realmGet$name();
    String realmGet$code();
    String realmGet$initial();
}
