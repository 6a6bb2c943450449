package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMUserFullInfo: a profile; fields left unset are not changed by setSelfInfo. */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    String selfSignature;

    public String getSelfSignature() {
        return selfSignature;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setSelfSignature(String selfSignature) {
        this.selfSignature = selfSignature;
    }
}
