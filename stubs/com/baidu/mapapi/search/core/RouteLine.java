// Stand-in for the Baidu map SDK (no registry serves it): a route found by a route search, as its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T> {
    private final List<T> steps = new ArrayList<>();

    public List<T> getAllStep() {
        return steps;
    }
}
