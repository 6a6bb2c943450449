/*
 * Keeps one socket connection to the server and exchanges newline-terminated UTF-8 text with it.
 * connect() opens the socket on the calling thread and starts a daemon reader thread. When the
 * stream ends or fails, the reader clears the state, reports STATUS_CONNECT_CLOSED and calls
 * reconnect(). reconnect() sleeps and calls connect() again until MAX_RECONNECT attempts are spent
 * or disconnect() has run. The socket reference is swapped only under the instance lock, because
 * callers, the reader and senders all touch it.
 */
package com.dalnoto.netty;

import com.dalnoto.netty.bean.NettyMessage;
import com.dalnoto.utils.TLog;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The socket channel to the server at UrlConstant.host():socketPort(). Frames are text lines, one
 * JSON object each: received lines go to NettyListener.onMessageResponse, and the connection state
 * to onServiceStatusConnectChanged. connect() blocks (NettyService calls it on a thread of its own);
 * a failed or closed connection is retried up to MAX_RECONNECT times, counted by reconnectNum.
 */
public class NettyClient {
    private static final int MAX_RECONNECT = 3;
    private static final long RECONNECT_INTERVAL_TIME = 5000;
    private static final int CONNECT_TIMEOUT = 5000;
    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static NettyClient nettyClient;

    private NettyListener listener;
    private Socket socket;
    /**
     * volatile because these flags are read from the reader thread and from sendMessage without
     * holding the lock.
     */
    private volatile boolean isConnect = false;
    private volatile boolean isDisconnected = false;
    /**
     * Attempts since the last successful connect; checked against MAX_RECONNECT, so at most three
     * retries, each after a five-second wait.
     */
    private int reconnectNum = 0;

    /** Told whether a message was written to the socket. */
    public interface MessageStateListener {
        void isSendSuccss(boolean isSuccess);
    }

    public static synchronized NettyClient getInstance() {
        if (nettyClient == null) {
            nettyClient = new NettyClient();
        }
        return nettyClient;
    }

    public void setListener(NettyListener listener) {
        this.listener = listener;
    }

    /**
     * Lets callers reset the count, for example to 0 to allow a new round of retries once
     * MAX_RECONNECT has been reached.
     */
    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    public boolean getConnectStatus() {
        return isConnect;
    }

    public void connect() {
        // An open connection is kept, so a second call never opens a second socket.
        if (isConnect) {
            return;
        }
        isDisconnected = false;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(UrlConstant.host(), UrlConstant.socketPort()), CONNECT_TIMEOUT);
        } catch (IOException e) {
            TLog.e("------socket连接失败：" + e.getMessage());
            closeQuietly(s);
            status(NettyListener.STATUS_CONNECT_ERROR);
            reconnect();
            return;
        }
        // disconnect() may have run during the blocking connect; checking isDisconnected under the
        // lock closes the new socket instead of publishing it.
        synchronized (this) {
            if (isDisconnected) {
                closeQuietly(s);
                return;
            }
            socket = s;
            isConnect = true;
        }
        reconnectNum = 0;
        // The reader is handed its own socket, so a later connection does not change what this
        // thread reads.
        Thread reader = new Thread(() -> read(s), "netty-read");
        reader.setDaemon(true);
        reader.start();
        status(NettyListener.STATUS_CONNECT_SUCCESS);
    }

    private void read(Socket s) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank or whitespace-only lines never reach the listener.
                if (!line.trim().isEmpty() && listener != null) {
                    listener.onMessageResponse(line);
                }
            }
        } catch (IOException e) {
            TLog.e("------socket读取结束：" + e.getMessage());
        }
        synchronized (this) {
            // Only the reader of the current socket resets state. If disconnect() or a newer
            // connect has replaced the socket, this reader ends without reporting or reconnecting.
            if (socket != s) {
                return;
            }
            socket = null;
            isConnect = false;
        }
        closeQuietly(s);
        status(NettyListener.STATUS_CONNECT_CLOSED);
        reconnect();
    }

    private void reconnect() {
        if (isDisconnected || reconnectNum >= MAX_RECONNECT) {
            return;
        }
        reconnectNum++;
        TLog.e("------socket重连次数：" + reconnectNum);
        try {
            // Runs on whichever thread failed (the connecting caller or the reader), which blocks
            // for the whole interval.
            Thread.sleep(RECONNECT_INTERVAL_TIME);
        } catch (InterruptedException e) {
            // An interrupt abandons the retry.
            return;
        }
        if (!isDisconnected) {
            connect();
        }
    }

    public void disconnect() {
        Socket s;
        synchronized (this) {
            isDisconnected = true;
            isConnect = false;
            s = socket;
            socket = null;
        }
        closeQuietly(s);
    }

    public void sendMessage(NettyMessage message, MessageStateListener stateListener) {
        // The field is read once, so a concurrent disconnect cannot null it between the check and
        // the write.
        Socket s = socket;
        boolean ok = false;
        if (s != null && isConnect) {
            try {
                OutputStream out = s.getOutputStream();
                // Locking on the stream stops two senders from interleaving bytes within one line.
                synchronized (out) {
                    out.write((new Gson().toJson(message) + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
                ok = true;
            } catch (IOException e) {
                TLog.e("------socket发送失败：" + e.getMessage());
            }
        }
        // Called on the sender's thread; false covers both "not connected" and a failed write.
        if (stateListener != null) {
            stateListener.isSendSuccss(ok);
        }

    }

    private void status(int statusCode) {
        if (listener != null) {
            listener.onServiceStatusConnectChanged(statusCode);
        }
    }

    private static void closeQuietly(Socket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
