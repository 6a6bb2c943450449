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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevNmae() {
        return devNmae;
    }

    public void setDevNmae(String devNmae) {
        this.devNmae = devNmae;
    }

    public String getGpsX() {
        return gpsX;
    }

    public void setGpsX(String gpsX) {
        this.gpsX = gpsX;
    }

    public String getGpsY() {
        return gpsY;
    }

    public void setGpsY(String gpsY) {
        this.gpsY = gpsY;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }
}
