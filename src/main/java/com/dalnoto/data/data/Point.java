/*
 * Immutable latitude/longitude pair: both values are fixed at construction and can only be read
 * afterwards.
 */
package com.dalnoto.data.data;

/** A map position (lat, lon). */
public class Point {
    private double lat;
    private double lon;

    public Point(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
