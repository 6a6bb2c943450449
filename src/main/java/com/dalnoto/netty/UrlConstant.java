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


    /**
     * The one host setting: every server address the app names is built from it. System properties
     * dalnoto.host (default 127.0.0.1), dalnoto.port (the HTTP backend, default 8080) and
     * dalnoto.socket.port (default SOCKET_PORT); the backend stand-in (stubs/com/dalnoto/stub/Backend)
     * sets the ports when it starts. They are read at each call, so a test may restart it on another port.
     */
    public static String host() {
        return System.getProperty("dalnoto.host", "127.0.0.1");
    }

    public static String base() {
        return "http://" + host() + ":" + System.getProperty("dalnoto.port", "8080");
    }

    public static int socketPort() {
        return Integer.getInteger("dalnoto.socket.port", SOCKET_PORT);
    }

    public static final String SOCKET_HOST = host();
    public static final int SOCKET_PORT = 8888;
    /**
     * Candidate server ports; the first entry is the same as SOCKET_PORT.
     */
    public static final int[] SOCKET_PORT_LIST = new int[]{8888, 10001, 10002, 10003, 10004, 10005};
}
