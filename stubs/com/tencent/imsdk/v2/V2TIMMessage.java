package com.tencent.imsdk.v2;

import com.dalnoto.stub.ImService;

/** Stands in for the Tencent IM SDK's V2TIMMessage: a C2C text message as the IM stand-in keeps it. */
public class V2TIMMessage {
    private final String msgID;
    private final String sender;
    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final long timestamp;
    private final V2TIMTextElem textElem;

    V2TIMMessage(ImService.Msg m, String self) {
        msgID = m.id;
        sender = m.from;
        userID = m.from.equalsIgnoreCase(self) ? m.to : m.from;
        String[] profile = ImService.profile(m.from);
        nickName = profile == null ? "" : profile[0];
        faceUrl = profile == null ? "" : profile[1];
        timestamp = m.time / 1000;
        textElem = new V2TIMTextElem(m.text);
    }

    public String getMsgID() {
        return msgID;
    }

    /** The sender's IM id. */
    public String getSender() {
        return sender;
    }

    /** The peer of this C2C message (the sender for a received one, the receiver for a sent one). */
    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
