// Stand-in for the Baidu map SDK (no registry serves it): a place on a route (its start or end).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {
    LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
