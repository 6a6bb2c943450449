/*
 * Stand-in for the Baidu Map SDK (com.baidu.lbsyun, not served): a map renderer with no tiles;
 * BaiduMap keeps the map status and reports status changes to its listener.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
