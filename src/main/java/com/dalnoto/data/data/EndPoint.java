/*
 * Describes one storage endpoint, both as parsed server data and as a LitePal row: address,
 * bucket, credential pair, type, mid, port and an English title. The credential fields hold their
 * encrypted forms under CREDENTIAL_KEY, so callers decrypt them before use. toString leaves out
 * both credential fields, so logging the object does not print them.
 */
package com.dalnoto.data.data;

import org.litepal.crud.LitePalSupport;

/** A storage end point: the server list (/api/oss/list), the active one (Login_sp ali_endPoint) and a table. */
public class EndPoint extends LitePalSupport {
    /** The one key (a placeholder) under which every storage user name / key and password / secret is XXTEA-encrypted. */
    public static final String CREDENTIAL_KEY = "XXTEA_KEY_PLACEHOLDER";
    private String endpoint;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String type;
    private String mid;
    private String port;
    private String enTitle;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * enTitle has a getter but no setter, so it gets a value only when the object is filled field
     * by field, from JSON or from the table.
     */
    public String getEnTitle() {
        return enTitle;
    }

    @Override
    public String toString() {
        return "EndPoint{endpoint=" + endpoint + ", bucketName=" + bucketName + ", type=" + type + ", mid=" + mid + ", port=" + port + ", enTitle=" + enTitle + "}";
    }
}
