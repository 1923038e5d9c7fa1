// Stand-in for the proxy interface Realm's annotation processor generates for ModelB (Realm does not
// run on the JVM): the accessors ModelB implements, and COLUMNS, the stored names of its fields in the
// order it declares them.
package io.realm;

public interface ModelBRealmProxyInterface {
    /**
     * Matched to ModelB's fields by position, so this order must follow ModelB's field order.
     */
    String[] COLUMNS = {"lastName", "firstCode", "locationCity", "provinceCode", "firstName", "cityCode",
            "provinceName", "districtCode", "cityName", "lastCode", "firstAndLast", "districtName"};

    void realmSet$lastName(String var);
    void realmSet$firstCode(String var);
    void realmSet$locationCity(String var);
    void realmSet$provinceCode(String var);
    void realmSet$firstName(String var);
    void realmSet$cityCode(String var);
    void realmSet$provinceName(String var);
    void realmSet$districtCode(String var);
    void realmSet$cityName(String var);
    void realmSet$lastCode(String var);
    void realmSet$firstAndLast(String var);
    void realmSet$districtName(String var);
    String realmGet$lastName();
    String realmGet$firstCode();
    String realmGet$locationCity();
    String realmGet$provinceCode();
    String realmGet$firstName();
    String realmGet$cityCode();
    String realmGet$provinceName();
    String realmGet$districtCode();
    String realmGet$cityName();
    String realmGet$lastCode();
    String realmGet$firstAndLast();
    String realmGet$districtName();
}
