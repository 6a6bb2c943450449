/*
 * Stand-in for the Baidu Map SDK offline maps (not served): no offline city data is held here.
 */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
    void onGetOfflineMapState(int type, int state);
}
