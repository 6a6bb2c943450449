/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): LocationClient reports the
 * fixes of Android's LocationManager.
 */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
