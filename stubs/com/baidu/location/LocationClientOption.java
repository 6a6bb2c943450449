/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): LocationClient reports the
 * fixes of Android's LocationManager.
 */
package com.baidu.location;

public class LocationClientOption {
    /** The fixes are the device's coordinates whatever the type asked. */
    public void setCoorType(String coorType) {
    }
}
