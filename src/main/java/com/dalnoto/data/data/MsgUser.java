/*
 * Stores a message sender's short number and avatar URL as a LitePal row; userHeaderUrl has no
 * setter, so only loading the row fills it.
 */
package com.dalnoto.data.data;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/** A sender whose avatar is fetched (table). */
public class MsgUser extends LitePalSupport implements Serializable {
    private String shortNo;
    private String userHeaderUrl;

    public String getShortNo() {
        return shortNo;
    }

    public void setShortNo(String shortNo) {
        this.shortNo = shortNo;
    }

    public String getUserHeaderUrl() {
        return userHeaderUrl;
    }

}
