/*
 * Stores one read or write event as a LitePal row: device id and name, creation time, GPS x and y
 * as text, an offline flag and an info type. There are only setters, so values go in through code
 * and are read back from the table.
 */
package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** A log row of a read or write (table). */
public class Record extends LitePalSupport {
    private String devId;
    private String createTime;
    private String devNmae;
    private String gpsX;
    private String gpsY;
    private boolean offline;
    private String infoType;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDevNmae(String devNmae) {
        this.devNmae = devNmae;
    }

    public void setGpsX(String gpsX) {
        this.gpsX = gpsX;
    }

    public void setGpsY(String gpsY) {
        this.gpsY = gpsY;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
