/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): a location device with no
 * fix here, so LocationClient never reports a location.
 */
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;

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
