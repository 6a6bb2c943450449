/*
 * Ping settings that default to a time-to-live of 128 and a 1000 ms timeout; the setters raise
 * smaller values to at least 1 and 1000.
 */
package com.dalnoto.aliyun;

public class PingOptions {
    private int timeToLive;
    private int timeoutMillis;

    public PingOptions() {
        this.timeToLive = 128;
        this.timeoutMillis = 1000;
    }

    public int getTimeoutMillis() {
        return this.timeoutMillis;
    }

    public void setTimeoutMillis(int timeoutMillis) {
        // A request for 500 ms ends up as 1000.
        this.timeoutMillis = Math.max(timeoutMillis, 1000);
    }

    public int getTimeToLive() {
        return this.timeToLive;
    }

    public void setTimeToLive(int timeToLive) {
        this.timeToLive = Math.max(timeToLive, 1);
    }
}
