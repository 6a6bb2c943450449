package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMSimpleMsgListener (V2TIMManager.addSimpleMsgListener). */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
    }
}
