// Stand-in for the Baidu map SDK (no registry serves it): the base of every search result; error tells
// whether the search found anything. Results here only come from stand-in searches, which find
// nothing, so error starts as RESULT_NOT_FOUND.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
