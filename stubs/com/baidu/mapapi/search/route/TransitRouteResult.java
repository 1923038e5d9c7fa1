// Stand-in for the Baidu map SDK (no registry serves it): the routes a public transport search found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {
    private final List<TransitRouteLine> routeLines = new ArrayList<>();

    public List<TransitRouteLine> getRouteLines() {
        return routeLines;
    }
}
