/*
 * Holds the outcome of one Ping.doPing call in public fields that doPing writes directly, with
 * getters for reading. matchUid is an extra tag that callers set and read; Ping never fills it.
 */
package com.dalnoto.aliyun;

import java.net.InetAddress;

/**
 * The result of one Ping: the address pinged, whether it answered and in how many milliseconds.
 */
public class PingResult {
    public InetAddress ia;
    public boolean isReachable;
    public String error = null;
    public float timeTaken;
    private String matchUid;

    public PingResult() {
    }

    public PingResult(InetAddress ia) {
        this.ia = ia;
    }

    public boolean isReachable() {
        return isReachable;
    }

    public boolean hasError() {
        // doPing sets error only when the address did not answer, so a non-null error marks a
        // failed ping.
        return error != null;
    }

    public float getTimeTaken() {
        return timeTaken;
    }

    public InetAddress getAddress() {
        return ia;
    }

    public String getMatchUid() {
        return matchUid;
    }

    public void setMatchUid(String matchUid) {
        this.matchUid = matchUid;
    }

    @Override
    public String toString() {
        return "PingResult{ia=" + ia + ", isReachable=" + isReachable + ", error='" + error + "', timeTaken=" + timeTaken + "}";
    }
}
