// Stand-in for the Baidu map SDK (no registry serves it): a route found by a route search, as its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {
    private final List<T> steps = new ArrayList<>();
    RouteNode starting;
    RouteNode terminal;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
