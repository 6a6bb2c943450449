/*
 * Stand-in for the Baidu search SDK (not served): searches answer from Android's Geocoder (the
 * device's geocoding service, see core/Places), on the main thread; NETWORK_ERROR when it fails.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }
}
