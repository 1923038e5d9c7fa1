package com.mf.mfhr.lbs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖物管理：puts the overlays a subclass describes (getOverlayOptions) on a map as one group,
 * and moves the map to show them. As the map's marker click listener it is asked about marker taps.
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    BaiduMap mBaiduMap;
    List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * @return the overlays of this group, as descriptions to add to the map
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * Takes this group's earlier overlays off the map and adds the ones getOverlayOptions gives now.
     */
    public final void addToMap() {
        // The old overlays come off the map before the new ones go on, so calling addToMap again
        // never leaves copies behind. After this method, mOverlayList holds exactly what this
        // group has on the map.
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
        for (OverlayOptions options : getOverlayOptions()) {
            // The Overlay that addOverlay returns is kept, not the options. zoomToSpan and the
            // marker-click check work on these objects.
            mOverlayList.add(mBaiduMap.addOverlay(options));
        }
    }

    /**
     * 缩放地图，使所有标记点都在视野中；does nothing while the group has no marker.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasMarker = false;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasMarker = true;
            }
        }
        // With no marker there is no point to frame, so the map stays as it is.
        if (hasMarker) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }
}
