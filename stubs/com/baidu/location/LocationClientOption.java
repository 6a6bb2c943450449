/*
 * Stand-in for the Baidu Location SDK (com.baidu.lbsyun, not served): a location device with no
 * fix here, so LocationClient never reports a location.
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
