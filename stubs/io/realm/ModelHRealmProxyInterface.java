// Stand-in for the proxy interface Realm's annotation processor generates for ModelH (Realm does not
// run on the JVM): the accessors ModelH implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelHRealmProxyInterface {
    String[] COLUMNS = {"key", "mfTag", "userTag"};

    void d(String var);
    void e(String var);
    void f(String var);
    String c();
    String d();
    String e();
}
