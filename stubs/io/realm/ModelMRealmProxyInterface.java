// Stand-in for the proxy interface Realm's annotation processor generates for ModelM (Realm does not
// run on the JVM): the accessors ModelM implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelMRealmProxyInterface {
    String[] COLUMNS = {"name", "defaultName", "id", "sort", "value"};

    void a(String var);
    String b();
    void b(String var);
    String c();
    void c(String var);
    String d();
    void d(String var);
    String e();
    void e(String var);
    String f();
}
