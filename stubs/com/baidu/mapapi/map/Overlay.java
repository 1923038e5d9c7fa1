// Stand-in for the Baidu map SDK (no registry serves it): something drawn on a map (a marker, a line).
package com.baidu.mapapi.map;

public class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
