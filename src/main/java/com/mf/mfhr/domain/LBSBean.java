/*
 * Public-field location record with latitude, lontitude and address parts; the coordinates default
 * to 0.0 and the text fields to null until filled. toString prints every field.
 */
package com.mf.mfhr.domain;

public class LBSBean {

    public double  latitude;
    public double  lontitude;

    public String country;
    public String province;
    public String city;
    public String district;
    public String street;
    public String addr;

    @Override
    public String toString() {
        return "LBSBean{" +
            "latitude=" + latitude +
            ", lontitude=" + lontitude +
            ", country='" + country + '\'' +
            ", province='" + province + '\'' +
            ", city='" + city + '\'' +
            ", district='" + district + '\'' +
            ", street='" + street + '\'' +
            ", addr='" + addr + '\'' +
            '}';
    }
}
