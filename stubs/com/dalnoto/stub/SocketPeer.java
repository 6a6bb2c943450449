/*
 * Stands in for the app's socket server (UrlConstant.SOCKET_HOST:SOCKET_PORT, read by netty/NettyClient).
 * <p>
 * Framing: one JSON object per line, UTF-8, "\n" ends each line, both ways.
 * Client -> server, first line after connecting (NettyMessage as Gson writes it):
 * {"phone":"13000000001","operator":"LOGIN","msgTag":0,"shortNo":"@ABCDEF"}
 * The server answers {"operator":"CONNECT","data":"@ABCDEF"} and from then on pushes to that shortNo:
 * {"operator":"SHARE","data":"<IM msgID>"}                         a message was sent to the user
 * {"operator":"SHAREDEAL","data":{"did":<msgID>,"acc":"@SENDER","unm":"<reader phone>","dtm":"<ms>","sbn":"@READER"}}
 *                                                                  the reader opened (marked read) a message of the user
 * {"operator":"REVOKE","data":"<IM msgID>"}                        the sender revoked a message sent to the user
 * Lines that are not LOGIN are ignored. A new LOGIN of the same shortNo adds a connection.
 */
package com.dalnoto.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocketPeer {

    private static ServerSocket server;
    private static final Map<String, List<Socket>> clients = new HashMap<>();

    static synchronized int start(int port) throws IOException {
        stop();
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ServerSocket s = server;
        Thread t = new Thread(() -> accept(s), "socket-stand-in");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    static synchronized void stop() {
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        for (List<Socket> list : clients.values()) {
            for (Socket c : list) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
        clients.clear();
    }

    private static void accept(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket c = s.accept();
                Thread t = new Thread(() -> read(c), "socket-stand-in-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void read(Socket c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject msg;
                try {
                    msg = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                if ("LOGIN".equals(str(msg, "operator")) && !str(msg, "shortNo").isEmpty()) {
                    String shortNo = str(msg, "shortNo").toUpperCase(Locale.US);
                    synchronized (SocketPeer.class) {
                        clients.computeIfAbsent(shortNo, k -> new ArrayList<>()).add(c);
                    }
                    write(c, "CONNECT", new JsonPrimitive(shortNo));
                }
            }
        } catch (IOException ignored) {
        } finally {
            synchronized (SocketPeer.class) {
                for (List<Socket> list : clients.values()) {
                    list.remove(c);
                }
            }
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Pushes {"operator":operator,"data":data} to every connection of shortNo ("@..."). */
    public static synchronized void push(String shortNo, String operator, JsonElement data) {
        List<Socket> list = clients.get(shortNo.toUpperCase(Locale.US));
        if (list == null) {
            return;
        }
        for (Socket c : new ArrayList<>(list)) {
            write(c, operator, data);
        }
    }

    private static void write(Socket c, String operator, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("operator", operator);
        o.add("data", data);
        try {
            OutputStream out = c.getOutputStream();
            synchronized (c) {
                out.write((o + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }
}
