// Stand-in for the Baidu map SDK (no registry serves it): the result of a cross-city transit route search.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class MassTransitRouteResult extends SearchResult {
}
