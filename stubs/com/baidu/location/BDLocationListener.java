/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): a location device with no
 * fix here, so LocationClient never reports a location.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
