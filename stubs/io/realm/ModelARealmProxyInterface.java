// Stand-in for the proxy interface Realm's annotation processor generates for ModelA (Realm does not
// run on the JVM): the accessors ModelA implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelARealmProxyInterface {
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
