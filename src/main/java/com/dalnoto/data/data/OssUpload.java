/*
 * Serializable carrier for one upload record. objectName, path, shareNo, backUrl and aesContent
 * come from the constructor, while shareId, keyModel and cTime start null and are filled in later
 * through setters.
 */
package com.dalnoto.data.data;

import java.io.Serializable;

public class OssUpload implements Serializable {
    private String objectName;
    private String path;
    private String shareNo;
    private String backUrl;
    private String aesContent;
    private String shareId;
    private String keyModel;

    public String getKeyModel() {
        return keyModel;
    }

    public void setKeyModel(String keyModel) {
        this.keyModel = keyModel;
    }

    /**
     * The accessors are getcTime and setcTime with a lowercase c, matching the field name as
     * written.
     */
    private String cTime;

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * There is no no-argument constructor, so every instance needs these five values up front;
     * none of them is checked, so any may be null.
     */
    public OssUpload(String objectName, String path, String shareNo, String backUrl, String aesContent){
        this.objectName=objectName;
        this.path=path;
        this.shareNo=shareNo;
        this.backUrl=backUrl;
        this.aesContent=aesContent;
    }

    public String getAesContent() {
        return aesContent;
    }

    public void setAesContent(String aesContent) {
        this.aesContent = aesContent;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getShareNo() {
        return shareNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
