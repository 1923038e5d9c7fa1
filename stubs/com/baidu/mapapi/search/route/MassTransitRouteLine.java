// Stand-in for the Baidu map SDK (no registry serves it): a cross-city public transport route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;

public class MassTransitRouteLine extends RouteLine<Object> {
}
