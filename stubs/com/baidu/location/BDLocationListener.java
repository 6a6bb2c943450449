/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): LocationClient reports the
 * fixes of Android's LocationManager.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
