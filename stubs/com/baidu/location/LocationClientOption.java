/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): LocationClient reports the
 * fixes of Android's LocationManager.
 */
package com.baidu.location;

public class LocationClientOption {
    private String coorType = "gcj02";

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }
}
