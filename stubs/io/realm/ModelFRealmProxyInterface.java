// Stand-in for the proxy interface Realm's annotation processor generates for ModelF (Realm does not
// run on the JVM): the accessors ModelF implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelFRealmProxyInterface {
    String[] COLUMNS = {"name", "defaultName", "id", "sort", "value"};

    void a(String var);
    void b(String var);
    void c(String var);
    void d(String var);
    void e(String var);
    String c();
    String d();
    String e();
    String f();
    String g();
}
