/*
 * Stand-in for the Baidu search SDK (not served): searches answer from Android's Geocoder (the
 * device's geocoding service, see core/Places), on the main thread; NETWORK_ERROR when it fails.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public LatLng getLocation() {
        return location;
    }
}
