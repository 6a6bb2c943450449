/*
 * Stand-in for the Baidu search SDK (not served): searches answer from Android's Geocoder (the
 * device's geocoding service, see core/Places), on the main thread; NETWORK_ERROR when it fails.
 */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
