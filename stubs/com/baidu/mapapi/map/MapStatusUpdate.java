// Stand-in for the Baidu map SDK (no registry serves it): a change of what part of the map shows. No
// renderer exists here, so it only holds the area to show.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
