package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMUserInfo: a user's id, nickname and avatar URL. */
public class V2TIMUserInfo {
    String userID;
    String nickName;
    String faceUrl;

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
