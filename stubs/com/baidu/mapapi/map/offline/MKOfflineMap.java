/*
 * Stand-in for the Baidu Map SDK offline maps (not served): no offline city data is held here.
 */
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {

    public boolean init(MKOfflineMapListener listener) {
        return true;
    }

    /** The offline records of the city: none (null, as the SDK gives for an unknown city). */
    public ArrayList<MKOLSearchRecord> searchCity(String city) {
        return null;
    }

    public void destroy() {
    }
}
