/*
 * Holds one cloud storage account as a LitePal row: credentials, bucket, endpoint, type and port
 * as text, plus isChoose for the account picked in the list. It has only getters and setters;
 * saving and querying come from LitePalSupport.
 */
package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** A cloud storage account (table); its field names are the SQL columns and the JSON keys of a backup. */
public class CloudBean extends LitePalSupport {
    /**
     * Renaming a field renames its column and its backup key, so rows and backups written earlier
     * would no longer fill it.
     */
    private String mid;
    private String nick_name;
    private String access_key;
    private String access_secret;
    private String bucketName;
    private String endPoint;
    private String type;
    /**
     * port is text rather than a number, so an unset port reads null, not 0.
     */
    private String port;
    /**
     * isChoose is false for a new row until setChoose(true) is called.
     */
    private boolean isChoose;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAccess_key() {
        return access_key;
    }

    public void setAccess_key(String access_key) {
        this.access_key = access_key;
    }

    public String getAccess_secret() {
        return access_secret;
    }

    public void setAccess_secret(String access_secret) {
        this.access_secret = access_secret;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
