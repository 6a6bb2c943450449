/*
 * Stand-in for the Baidu Map SDK (com.baidu.lbsyun, not served): a map renderer with no tiles;
 * BaiduMap keeps the map status and reports status changes to its listener.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The status after this update: the parts it sets replace those of the current status. */
    MapStatus applyTo(MapStatus status) {
        return new MapStatus(target != null ? target : status.target, status.targetScreen, zoom != null ? zoom : status.zoom);
    }
}
