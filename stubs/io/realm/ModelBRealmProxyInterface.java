// Stand-in for the proxy interface Realm's annotation processor generates for ModelB (Realm does not
// run on the JVM): the accessors ModelB implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelBRealmProxyInterface {
    String[] COLUMNS = {"lastName", "firstCode", "locationCity", "provinceCode", "firstName", "cityCode",
            "provinceName", "districtCode", "cityName", "lastCode", "firstAndLast", "districtName"};

    void a(String var);
    void b(String var);
    void c(String var);
    void d(String var);
    void e(String var);
    void f(String var);
    void g(String var);
    void h(String var);
    void i(String var);
    void j(String var);
    void k(String var);
    void l(String var);
    String h();
    String i();
    String j();
    String k();
    String l();
    String m();
    String n();
    String o();
    String p();
    String q();
    String r();
    String s();
}
