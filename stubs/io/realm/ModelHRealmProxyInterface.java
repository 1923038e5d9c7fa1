// Stand-in for the proxy interface Realm's annotation processor generates for ModelH (Realm does not
// run on the JVM): the accessors ModelH implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelHRealmProxyInterface {
    /**
     * Matched to fields by position.
     */
    String[] COLUMNS = {"key", "mfTag", "userTag"};

    void realmSet$key(String var);
    void realmSet$mfTag(String var);
    void realmSet$userTag(String var);
    String realmGet$key();
    String realmGet$mfTag();
    String realmGet$userTag();
}
