package com.dalnoto.netty.bean;

/**
 * A message to the socket server (UrlConstant: phone + operator + message flag, default 0, +
 * shortNo), sent as one JSON object per line.
 */
public class NettyMessage {
    private String phone;
    private String operator;
    private int msgTag;
    private String shortNo;

    public NettyMessage(String phone, String operator, int msgTag, String shortNo) {
        this.phone = phone;
        this.operator = operator;
        this.msgTag = msgTag;
        this.shortNo = shortNo;
    }

}
