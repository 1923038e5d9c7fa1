// Stand-in for the proxy interface Realm's annotation processor generates for ModelI (Realm does not
// run on the JVM): the accessors ModelI implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelIRealmProxyInterface {
    String[] COLUMNS = {"name", "code", "initial"};

    void a(String var);
    void b(String var);
    void c(String var);
    String c();
    String d();
    String e();
}
