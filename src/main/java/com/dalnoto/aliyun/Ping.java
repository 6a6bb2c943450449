/*
 * Resolves the host of an address string and times one reachability check against it, returning a
 * PingResult with the outcome, elapsed milliseconds and any error. A caller builds an instance
 * with onAddress, may set a timeout through the chained setTimeOutMillis, then calls doPing, which
 * blocks the calling thread for the lookup and the check.
 */
package com.dalnoto.aliyun;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Measures how fast an endpoint answers. The address may carry a port and a path
 * ("host:port/path"): with a port the time of a TCP connect to it is taken, without one
 * InetAddress.isReachable.
 */
public class Ping {
    private final String address;
    private final PingOptions pingOptions = new PingOptions();

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        // A negative timeout is refused, but zero passes through, and for Socket.connect a zero
        // timeout means waiting without limit.
        if (timeOutMillis < 0) throw new IllegalArgumentException("Times cannot be less than 0");
        pingOptions.setTimeoutMillis(timeOutMillis);
        return this;
    }

    public PingResult doPing() throws UnknownHostException {
        String host = address;
        int slash = host.indexOf('/');
        // Everything from the first slash on is dropped, so "host:8080/path" becomes "host:8080".
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        int port = -1;
        int colon = host.lastIndexOf(':');
        // A port is split off only when the host holds a single colon, so "a.b:443" gives port 443
        // while an IPv6 literal with several colons is kept whole; a non-numeric port throws
        // NumberFormatException.
        if (colon >= 0 && host.indexOf(':') == colon) {
            port = Integer.parseInt(host.substring(colon + 1));
            host = host.substring(0, colon);
        }
        // The name lookup runs before the clock starts, so its time is not counted; an unknown
        // host throws instead of returning a result.
        InetAddress ia = InetAddress.getByName(host);
        PingResult result = new PingResult(ia);
        long start = System.nanoTime();
        try {
            // Without a port, and also with port 0, isReachable is used instead of a TCP connect.
            if (port > 0) {
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ia, port), pingOptions.getTimeoutMillis());
                }
                result.isReachable = true;
            } else {
                result.isReachable = ia.isReachable(pingOptions.getTimeoutMillis());
            }
        } catch (IOException e) {
            result.isReachable = false;
            result.error = "IOException: " + e.getMessage();
        }
        // Nanoseconds become float milliseconds, so 2,500,000 ns gives 2.5.
        result.timeTaken = (System.nanoTime() - start) / 1e6f;
        // isReachable can return false without throwing, which leaves error null, so that case is
        // labelled as a timeout.
        if (!result.isReachable && result.error == null) {
            result.error = "Timed Out";
        }
        return result;
    }
}
