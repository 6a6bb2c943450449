package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMAdvancedMsgListener (V2TIMMessageManager.addAdvancedMsgListener). */
public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
