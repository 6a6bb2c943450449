package com.dalnoto.netty;

/**
 * Receives raw server text and connection status changes; status codes are the byte constants
 * declared below.
 */
public interface NettyListener {

    byte STATUS_CONNECT_ERROR = 0;//连接错误
    byte STATUS_CONNECT_SUCCESS = 1;//连接成功
    byte STATUS_CONNECT_CLOSED = 2;//连接关闭

    /**
     * 对服务器发送过来的数据进行解析，在 Service 里会调用该回调
     * @param message
     */
    void onMessageResponse(String message);


    /**
     * 服务连接状态发生变化时会调用该回调
     * @param statusCode
     */
    void onServiceStatusConnectChanged(int statusCode);
}
