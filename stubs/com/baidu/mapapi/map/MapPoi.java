/*
 * Stand-in for the Baidu Map SDK (com.baidu.lbsyun, not served): a map renderer with no tiles;
 * BaiduMap keeps the map status and reports status changes to its listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapPoi {
    private final LatLng position;

    public MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
