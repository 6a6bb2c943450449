package com.dalnoto.netty;

/**
 * Operator names must equal the server's strings exactly, because NettyService compares them
 * verbatim in its switch.
 */
public class UrlConstant {

    /**
     * 登录时发送的信息
     * 电话号码 + 操作类型(登录时初始化的) + 消息标记(默认0) + shortNo
     */
    public final static String OPERATOR_LOGIN = "LOGIN";

    // 首页小圆点切换为红色
    public final static String OPERATOR_SHARE = "SHARE";

    public final static String OPERATOR_CONNECT = "CONNECT";    //连接


    public static final String SOCKET_HOST = "203.0.113.10";
    public static final int SOCKET_PORT = 8888;
    /**
     * Candidate server ports; the first entry is the same as SOCKET_PORT.
     */
    public static final int[] SOCKET_PORT_LIST = new int[]{8888, 10001, 10002, 10003, 10004, 10005};
}
