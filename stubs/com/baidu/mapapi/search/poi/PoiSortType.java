// Stand-in for the Baidu map SDK (no registry serves it): how nearby places are ordered.
package com.baidu.mapapi.search.poi;

public enum PoiSortType { comprehensive, distance_from_near_to_far }
