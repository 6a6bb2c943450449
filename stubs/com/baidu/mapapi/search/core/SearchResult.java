/*
 * Stand-in for the Baidu search SDK (not served): no search service is reachable here, so every
 * search reports NETWORK_ERROR with no results, on the main thread.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }
}
