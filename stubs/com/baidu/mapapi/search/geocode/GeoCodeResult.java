/*
 * Stand-in for the Baidu search SDK (not served): searches answer from Android's Geocoder (the
 * device's geocoding service, see core/Places), on the main thread; NETWORK_ERROR when it fails.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
