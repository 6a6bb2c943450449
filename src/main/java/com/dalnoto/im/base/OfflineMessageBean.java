package com.dalnoto.im.base;

/**
 * What an offline push carries (the "entity" of the push's "ext" JSON): the sender and the message,
 * so that SplashActivity can open the screen the message belongs to.
 */
public class OfflineMessageBean {
    public static final int DEFAULT_VERSION = 1;
    public static final int REDIRECT_ACTION_CHAT = 1;

    public int version = DEFAULT_VERSION;
    public int chatType = 1;
    public int action = REDIRECT_ACTION_CHAT;
    public String sender = "";
    public String nickname = "";
    public String faceUrl = "";
    public String content = "";
    public long sendTime = 0;

    @Override
    public String toString() {
        return "OfflineMessageBean{version=" + version + ", chatType=" + chatType + ", action=" + action
                + ", sender='" + sender + "', nickname='" + nickname + "', sendTime=" + sendTime + "}";
    }
}
