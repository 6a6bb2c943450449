/*
 * Stand-in for the Baidu Map SDK offline maps (not served): no offline city data is held here.
 */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
}
