package com.dalnoto.time;

/** The current time in ms, as used for signatures, certificate expiry and dates. */
public class NowTime {
    public static long now() {
        return System.currentTimeMillis();
    }
}
