// Stand-in for the Baidu map SDK (no registry serves it): an icon for the map. No renderer draws here, so
// it only records which resource it was made from.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
