/*
 * Carries the newest-version data that Gson parses; @SerializedName maps the JSON keys
 * description, time and url onto fields with other names, while versionCode and forceUpdate match
 * by field name.
 */
package com.dalnoto.data.data;

import com.google.gson.annotations.SerializedName;

/** The newest version (data of /app/getNewVersion). */
public class UpdateInfo {
    private int versionCode;
    private boolean forceUpdate;
    @SerializedName("description")
    private String content;
    @SerializedName("time")
    private String updateTime;
    @SerializedName("url")
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getContent() {
        return content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

}
