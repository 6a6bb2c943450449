/*
 * Stand-in for the Baidu search SDK (not served): the search service here is Android's Geocoder,
 * the device's geocoding service (its coordinates, not shifted to BD09), for the running app.
 */
package com.baidu.mapapi.search.core;

import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;
import com.dalnoto.App;

import java.util.ArrayList;
import java.util.List;

public final class Places {

    /** The places found by name, or around lat/lng when name is null; null when the service fails. */
    public static List<Address> find(String name, double lat, double lng) {
        try {
            Geocoder geocoder = new Geocoder(App.getInstance());
            List<Address> found = name != null ? geocoder.getFromLocationName(name, 10) : geocoder.getFromLocation(lat, lng, 10);
            List<Address> out = new ArrayList<>();
            for (Address a : found == null ? out : found) {
                if (a.hasLatitude() && a.hasLongitude()) {
                    out.add(a);
                }
            }
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static String line(Address a) {
        return a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
    }

    public static PoiInfo poi(Address a) {
        PoiInfo p = new PoiInfo();
        p.name = a.getFeatureName() != null ? a.getFeatureName() : line(a);
        p.address = line(a);
        p.city = a.getLocality();
        p.location = new LatLng(a.getLatitude(), a.getLongitude());
        return p;
    }
}
