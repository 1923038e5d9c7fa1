// Stand-in for the Baidu map SDK (no registry serves it): a geographic point, latitude and longitude in
// degrees, with the E6 (micro-degree) forms the SDK also exposes.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;
    public final double latitudeE6;
    public final double longitudeE6;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.latitudeE6 = latitude * 1e6;
        this.longitudeE6 = longitude * 1e6;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
