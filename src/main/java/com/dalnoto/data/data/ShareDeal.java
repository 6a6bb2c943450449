package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/**
 * Persisted by LitePal. The createdHistory field makes it an association to CreatedHistory rather
 * than a plain column.
 */
public class ShareDeal extends LitePalSupport implements Cloneable {
    private long did;//解密时用到的标识（转发邮件id）
    private String acc;//自己的帐号
    private String unm;//接收人手机号
    private String dtm;//解密时间
    private String sbn;//列密串编号
    /**
     * Holds an object reference. Whether the link is stored depends on how LitePal saves the
     * association.
     */
    private CreatedHistory createdHistory;//转发


    public CreatedHistory getCreatedHistory() {
        return createdHistory;
    }

    public void setCreatedHistory(CreatedHistory createdHistory) {
        this.createdHistory = createdHistory;
    }

    public String getSbn() {
        return sbn;
    }

    public void setSbn(String sbn) {
        this.sbn = sbn;
    }

    public long getDid() {
        return did;
    }

    public void setDid(long did) {
        this.did = did;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getUnm() {
        return unm;
    }

    public void setUnm(String unm) {
        this.unm = unm;
    }

    public String getDtm() {
        return dtm;
    }

    public void setDtm(String dtm) {
        this.dtm = dtm;
    }

    /**
     * The unm label opens a quote that is never closed, so its printed value runs into the next
     * field.
     */
    @Override
    public String toString() {
        return "ShareDeal{" +
                "did=" + did +
                ", acc=" + acc +
                ", unm='" + unm +
                ", dtm=" + dtm +
                ", sbn=" + sbn +
                ", CreatedHistory=" + createdHistory +
                '}';
    }
}
