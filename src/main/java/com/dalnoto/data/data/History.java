package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** A gallery image already looked at (table), by media id and time. */
public class History extends LitePalSupport {
    private String mid;
    private String time;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
