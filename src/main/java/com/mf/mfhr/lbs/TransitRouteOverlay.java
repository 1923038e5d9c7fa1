package com.mf.mfhr.lbs;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交路线覆盖物：one line along the way points of each step of a transit route, and a marker at the
 * route's start and end. Subclasses choose the two marker icons; null leaves the map's own marker
 * look.
 */
public class TransitRouteOverlay extends OverlayManager {

    /**
     * The color is ARGB. Alpha 0xAA (170 of 255) makes the line about two-thirds opaque.
     */
    private static final int LINE_COLOR = 0xAA12B7F5;
    private static final int LINE_WIDTH = 10;

    private TransitRouteLine mRouteLine;

    public TransitRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(TransitRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // With no route set, the list is empty, so addToMap only takes this group's old overlays
        // off the map.
        if (mRouteLine == null) {
            return options;
        }
        for (TransitRouteLine.TransitStep step : mRouteLine.getAllStep()) {
            // A line needs two points at least.
            if (step.getWayPoints() != null && step.getWayPoints().size() > 1) {
                options.add(new PolylineOptions().points(step.getWayPoints()).width(LINE_WIDTH).color(LINE_COLOR));
            }
        }
        // A start or end node that is null, or has no location, gets no marker.
        addMarker(options, mRouteLine.getStarting(), getStartMarker());
        addMarker(options, mRouteLine.getTerminal(), getTerminalMarker());
        return options;
    }

    private static void addMarker(List<OverlayOptions> options, RouteNode node, BitmapDescriptor icon) {
        if (node != null && node.getLocation() != null) {
            options.add(new MarkerOptions().position(node.getLocation()).icon(icon));
        }
    }

    /**
     * 起点图标
     */
    public BitmapDescriptor getStartMarker() {
        // Override this to set an icon. Null keeps the map's default marker.
        return null;
    }

    /**
     * 终点图标
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * A tap on one of this route's markers is taken (nothing else happens); other markers are left
     * to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true takes the tap. Only markers this group put on the map count.
        return mOverlayList.contains(marker);
    }
}
