/*
 * Stands in for the app's own backend server (hosts "*.example" in the first commit), which can't be had.
 * Plain JDK HTTP server on 127.0.0.1, state kept in memory from request to request.
 * <p>
 * start(port) (0 = a free port) also starts the object store ({@link ObjectStore}) and the socket peer
 * ({@link SocketPeer}) and points the app's one host setting (com.dalnoto.netty.UrlConstant: system
 * properties dalnoto.port, dalnoto.socket.port) at them. stop() ends all three.
 * <p>
 * Every answer is the app's envelope {success, code, msg, data}; code 100 = session unknown (shortNo with
 * its loginDev, or with its phone where no loginDev is sent). Requests are POST (or GET) with
 * form-urlencoded params; the "sign" param is not checked. Endpoints:
 * <pre>
 * /api/user/login        phone, ccode, loginDev [, name] -> data {shortNo "@XXXXXX", userSig, name, note, photoUrl, isNew}
 *                        (stand-in for SMS sign-in: finds the user by phone or creates one; a new loginDev ends the old
 *                        session, and its IM login is kicked off)
 * /api/tencent/getSign   shortNo, mobile, loginDev            -> data new IM userSig
 * /api/user/updateInfo   shortNo, loginDev, userName, note, photoUrl -> 604 bad name, 666 name taken
 * /api/user/updateHeaderPhoto shortNo, loginDev, photoUrl
 * /api/user/delete       shortNo, phone, loginDev             /api/user/logout  shortNo, phone
 * /api/user/offline      shortNo, loginDev, dateNum           -> data end date "yy-MM-dd"
 * /api/user/online       shortNo, loginDev, uuid (the new loginDev)
 * /api/user/updateLanguage shortNo, loginDev, language        /api/user/userCheck shortNo, phone, loginDev
 * /api/user/getUserPhotoByShortNo shortNo                     -> data photo URL, 404 no such user
 * /api/user/updateSyncUrl shortNo, loginDev, syncUrl          /api/user/getSyncUrl -> data URL or ""
 * /api/feedback/send     shortNo, loginDev, email, name, comment
 * /api/keycode/check     shortNo, loginDev, keycode           -> data "M"/"S"/"MS"; 404 unknown, 405 used
 * /api/secret/save       shortNo, loginDev, ctime, content [, rshortNos "@A,@B"] -> data ctime
 *                        (the composer saves a new message's secret, read back by /api/secret/get; a later save
 *                        for the same creator and ctime, from an in-app send, adds its rshortNos to the readers
 *                        and keeps the content)
 * /api/secret/get        cshortNo (creator), rshortNo, mobile, loginDev, ctime -> data content; 404 none, 403 not a reader
 * /api/mz/numberSave     shortNo, loginDev, num (reads, -1 = no limit), startTime, endTime (ms, 0 = none) -> data numNo
 * /api/mz/numberCheck    shortNo, phone, loginDev, numNo      -> data {num reads left (-1 no limit), time ms left (-1)};
 *                        601 expired, 602 not yet valid, 603 reads used up, 404 unknown numNo. Reads count per reader.
 * /api/oss/list          -> data [EndPoint of the object store, keys XXTEA-Base64 under EndPoint.CREDENTIAL_KEY]
 * /api/network/getCountry -> data country (setCountry; default the JVM locale's)
 * /app/getNewVersion     appEnName                             -> data UpdateInfo set by setVersion (default versionCode 1)
 * /api/store/upload      shortNo, loginDev, storeType, storeUrl, bucketName, endpoint, fileName -> data store time ms
 * /api/store/getStoreInfo, /api/store/down ({ossUrl}), /api/store/delete   shortNo, mobile; 404 when nothing stored
 * /api/pay/*             always unpaid (success false, data "unpaid")
 * /api/cer/*             always refused (success false)
 * /im/send               from, to (IM ids without "@"), text  -> data msgID (another user's IM message, see ImService)
 * </pre>
 */
package com.dalnoto.stub;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /** Bucket of the default storage endpoint. */
    public static final String BUCKET = "dalnoto";

    static class User {
        String phone, ccode, shortNo, name = "", note = "", photoUrl = "", language = "", syncUrl = "";
        String loginDev, userSig, offlineDate;
        long sigExpires;
        boolean offline;
        JsonObject store;
    }

    static class Limit {
        int num;
        long start, end;
        final Map<String, Integer> reads = new HashMap<>();
    }

    static final Map<String, User> users = new LinkedHashMap<>();          // by upper-case shortNo
    static final Map<String, String[]> secrets = new HashMap<>();         // creator|ctime -> {content, readers}
    static final Map<String, Limit> limits = new HashMap<>();
    static final Map<String, String> redeemCodes = new HashMap<>();       // code -> M/S/MS
    static final Set<String> usedCodes = new HashSet<>();
    public static final List<JsonObject> feedback = new ArrayList<>();
    static JsonObject version;

    static {
        setVersion(1, "1.0", false, "", "");
    }
    static String country = Locale.getDefault().getCountry();
    static long seq = 1000;

    private static HttpServer server;
    private static ExecutorService pool;
    private static final SecureRandom random = new SecureRandom();

    /** Starts the backend (0 = a free port), the object store and the socket peer, all empty; returns the HTTP port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        reset();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.setExecutor(pool);
        server.start();
        int bound = server.getAddress().getPort();
        System.setProperty("dalnoto.port", String.valueOf(bound));
        System.setProperty("dalnoto.oss.port", String.valueOf(ObjectStore.start(0)));
        System.setProperty("dalnoto.socket.port", String.valueOf(SocketPeer.start(0)));
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
        ObjectStore.stop();
        SocketPeer.stop();
    }

    /** Forgets every user, secret, code, stored file and IM message. */
    public static synchronized void reset() {
        users.clear();
        secrets.clear();
        limits.clear();
        redeemCodes.clear();
        usedCodes.clear();
        feedback.clear();
        setVersion(1, "1.0", false, "", "");
        ImService.reset();
        ObjectStore.reset();
    }

    /** The version /app/getNewVersion offers (fields as data.data.UpdateInfo reads them). */
    public static synchronized void setVersion(int versionCode, String versionName, boolean forceUpdate,
                                               String content, String downloadUrl) {
        version = new JsonObject();
        version.addProperty("versionCode", versionCode);
        version.addProperty("versionName", versionName);
        version.addProperty("forceUpdate", forceUpdate);
        version.addProperty("description", content);
        version.addProperty("url", downloadUrl);
        version.addProperty("time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }

    public static synchronized void setCountry(String iso) {
        country = iso;
    }

    /** Issues a redeem code of the given kind ("M", "S" or "MS"). */
    public static synchronized void addRedeemCode(String code, String kind) {
        redeemCodes.put(code, kind);
    }

    /** Lets a user's IM signature run out now (the IM session is told onUserSigExpired). */
    public static void expireSig(String shortNo) {
        synchronized (Backend.class) {
            User u = users.get(shortNo.toUpperCase(Locale.US));
            if (u == null) {
                return;
            }
            u.sigExpires = System.currentTimeMillis() - 1;
        }
        ImService.sigExpired(shortNo.replace("@", ""));
    }

    public static synchronized User user(String shortNo) {
        return shortNo == null ? null : users.get(shortNo.toUpperCase(Locale.US));
    }

    /** The base URL of the object store, as /api/oss/list gives it. */
    public static String ossEndpoint() {
        return "http://127.0.0.1:" + ObjectStore.port() + "/";
    }

    // ---------------------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Map<String, String> p = params(ex);
            synchronized (Backend.class) {
                answer = route(ex.getRequestURI().getPath(), p);
            }
        } catch (RuntimeException e) {
            answer = fail(500, String.valueOf(e));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String form, Map<String, String> p) throws IOException {
        if (form == null) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static JsonObject ok(Object data) {
        JsonObject o = envelope(true, 200, "ok");
        if (data instanceof JsonElement) {
            o.add("data", (JsonElement) data);
        } else if (data instanceof Number) {
            o.add("data", new JsonPrimitive((Number) data));
        } else {
            o.addProperty("data", data == null ? "" : data.toString());
        }
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = envelope(false, code, msg);
        o.addProperty("data", "");
        return o;
    }

    private static JsonObject envelope(boolean success, int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static long num(Map<String, String> p, String key, long def) {
        try {
            return Long.parseLong(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The user of a request's session: shortNo with its loginDev, and its phone when one is sent. */
    private static User session(Map<String, String> p, String shortNoKey) {
        User u = user(p.get(shortNoKey));
        if (u == null || u.loginDev == null) {
            return null;
        }
        if (p.containsKey("loginDev") && !u.loginDev.equals(p.get("loginDev"))) {
            return null;
        }
        String phone = p.containsKey("mobile") ? str(p, "mobile") : str(p, "phone");
        if (!phone.isEmpty() && !phone.equals(u.phone)) {
            return null;
        }
        return u;
    }

    private static String newSig(User u) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        u.userSig = s.toString();
        u.sigExpires = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        return u.userSig;
    }

    private static String newShortNo() {
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        String no;
        do {
            StringBuilder s = new StringBuilder("@");
            for (int i = 0; i < 6; i++) {
                s.append(abc.charAt(random.nextInt(abc.length())));
            }
            no = s.toString();
        } while (users.containsKey(no));
        return no;
    }

    private static JsonObject route(String path, Map<String, String> p) {
        if (path.startsWith("/api/cer/")) {
            return fail(403, "certificate refused");
        }
        if (path.startsWith("/api/pay/")) {
            JsonObject o = fail(402, "unpaid");
            o.addProperty("data", "unpaid");
            return o;
        }
        switch (path) {
            case "/api/network/getCountry":
                return ok(country);
            case "/api/oss/list": {
                JsonObject e = new JsonObject();
                e.addProperty("endpoint", ossEndpoint());
                e.addProperty("bucketName", BUCKET);
                e.addProperty("accessKeyId", encrypt(ObjectStore.ACCESS_KEY_ID));
                e.addProperty("accessKeySecret", encrypt(ObjectStore.ACCESS_KEY_SECRET));
                e.addProperty("enTitle", "local");
                e.addProperty("type", "server");
                JsonArray list = new JsonArray();
                list.add(e);
                return ok(list);
            }
            case "/app/getNewVersion":
                return ok(version);
            case "/api/user/login":
                return login(p);
            case "/api/user/getUserPhotoByShortNo": {
                User u = user(p.get("shortNo"));
                return u == null ? fail(404, "no such user") : ok(u.photoUrl);
            }
            case "/im/send": {
                String id = ImService.send(str(p, "from"), str(p, "to"), str(p, "text"));
                return id == null ? fail(404, "no such user") : ok(id);
            }
            default:
                break;
        }
        User u = session(p, path.equals("/api/secret/get") ? "rshortNo" : "shortNo");
        if (u == null) {
            return fail(100, "session unknown, please log in again");
        }
        switch (path) {
            case "/api/tencent/getSign":
            case "/api/user/userCheck":
                return ok(path.endsWith("getSign") ? newSig(u) : "");
            case "/api/user/updateInfo": {
                String name = str(p, "userName");
                if (name.isEmpty() || name.length() > 32) {
                    return fail(604, "invalid name");
                }
                for (User o : users.values()) {
                    if (o != u && name.equals(o.name)) {
                        return fail(666, "name taken");
                    }
                }
                u.name = name;
                u.note = str(p, "note");
                if (!str(p, "photoUrl").isEmpty()) {
                    u.photoUrl = str(p, "photoUrl");
                }
                return ok("");
            }
            case "/api/user/updateHeaderPhoto":
                u.photoUrl = str(p, "photoUrl");
                return ok(u.photoUrl);
            case "/api/user/delete":
                users.remove(u.shortNo);
                ImService.logout(u.shortNo.substring(1));
                return ok("");
            case "/api/user/logout":
                u.loginDev = null;
                u.userSig = null;
                return ok("");
            case "/api/user/offline": {
                long days = num(p, "dateNum", 7);
                u.offline = true;
                u.offlineDate = new SimpleDateFormat("yy-MM-dd", Locale.US)
                        .format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000));
                return ok(u.offlineDate);
            }
            case "/api/user/online":
                if (str(p, "uuid").isEmpty()) {
                    return fail(400, "uuid missing");
                }
                u.offline = false;
                u.offlineDate = null;
                u.loginDev = str(p, "uuid");
                return ok("");
            case "/api/user/updateLanguage":
                u.language = str(p, "language");
                return ok(u.language);
            case "/api/user/updateSyncUrl":
                u.syncUrl = str(p, "syncUrl");
                return ok("");
            case "/api/user/getSyncUrl":
                return ok(u.syncUrl);
            case "/api/feedback/send": {
                JsonObject f = new JsonObject();
                for (String k : new String[]{"shortNo", "email", "name", "comment"}) {
                    f.addProperty(k, str(p, k));
                }
                feedback.add(f);
                return ok("");
            }
            case "/api/keycode/check": {
                String code = str(p, "keycode");
                if (!redeemCodes.containsKey(code)) {
                    return fail(404, "invalid code");
                }
                if (!usedCodes.add(code)) {
                    return fail(405, "code already used");
                }
                return ok(redeemCodes.get(code));
            }
            case "/api/secret/save": {
                String ctime = str(p, "ctime");
                if (ctime.isEmpty() || str(p, "content").isEmpty()) {
                    return fail(400, "ctime and content required");
                }
                String key = u.shortNo + "|" + ctime;
                String[] old = secrets.get(key);
                String readers = str(p, "rshortNos").toUpperCase(Locale.US);
                secrets.put(key, old == null ? new String[]{str(p, "content"), readers}
                        : new String[]{old[0], old[1].isEmpty() ? "" : old[1] + "," + readers});
                return ok(ctime);
            }
            case "/api/secret/get": {
                String[] s = secrets.get(str(p, "cshortNo").toUpperCase(Locale.US) + "|" + str(p, "ctime"));
                if (s == null) {
                    return fail(404, "no such secret");
                }
                if (!s[1].isEmpty() && !str(p, "cshortNo").equalsIgnoreCase(u.shortNo)
                        && !("," + s[1] + ",").contains("," + u.shortNo + ",")) {
                    return fail(403, "not a reader of this message");
                }
                return ok(s[0]);
            }
            case "/api/mz/numberSave": {
                Limit l = new Limit();
                l.num = (int) num(p, "num", -1);
                l.start = num(p, "startTime", 0);
                l.end = num(p, "endTime", 0);
                String numNo = String.valueOf(++seq);
                limits.put(numNo, l);
                return ok(numNo);
            }
            case "/api/mz/numberCheck": {
                Limit l = limits.get(str(p, "numNo"));
                long now = System.currentTimeMillis();
                if (l == null) {
                    return fail(404, "no such limit");
                }
                if (l.start > 0 && now < l.start) {
                    return fail(602, "not yet valid");
                }
                if (l.end > 0 && now > l.end) {
                    return fail(601, "expired");
                }
                int read = l.reads.getOrDefault(u.shortNo, 0);
                if (l.num >= 0 && read >= l.num) {
                    return fail(603, "reads used up");
                }
                l.reads.put(u.shortNo, read + 1);
                JsonObject d = new JsonObject();
                d.addProperty("num", l.num < 0 ? -1 : l.num - read - 1);
                d.addProperty("time", l.end > 0 ? l.end - now : -1);
                return ok(d);
            }
            case "/api/store/upload": {
                JsonObject s = new JsonObject();
                s.addProperty("storeTime", System.currentTimeMillis());
                s.addProperty("bucketName", str(p, "bucketName"));
                s.addProperty("endpoint", str(p, "endpoint"));
                s.addProperty("storeFile", str(p, "fileName"));
                s.addProperty("storeType", str(p, "storeType"));
                s.addProperty("ossUrl", str(p, "storeUrl"));
                u.store = s;
                return ok(String.valueOf(s.get("storeTime").getAsLong()));
            }
            case "/api/store/getStoreInfo":
            case "/api/store/down":
            case "/api/store/delete": {
                if (u.store == null) {
                    return fail(404, "nothing stored");
                }
                JsonObject s = u.store;
                if (path.endsWith("delete")) {
                    u.store = null;
                    return ok("");
                }
                return ok(s);
            }
            default:
                return fail(404, "no such endpoint: " + path);
        }
    }

    private static JsonObject login(Map<String, String> p) {
        String phone = str(p, "phone");
        String dev = str(p, "loginDev");
        if (phone.isEmpty() || dev.isEmpty()) {
            return fail(400, "phone and loginDev required");
        }
        User u = null;
        for (User o : users.values()) {
            if (phone.equals(o.phone)) {
                u = o;
            }
        }
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.phone = phone;
            u.shortNo = newShortNo();
            u.name = str(p, "name");
            users.put(u.shortNo, u);
        }
        u.ccode = str(p, "ccode");
        String oldDev = u.loginDev;
        u.loginDev = dev;
        newSig(u);
        if (oldDev != null && !oldDev.equals(dev)) {
            ImService.kickedOff(u.shortNo.substring(1));
        }
        JsonObject d = new JsonObject();
        d.addProperty("shortNo", u.shortNo);
        d.addProperty("userSig", u.userSig);
        d.addProperty("name", u.name);
        d.addProperty("note", u.note);
        d.addProperty("photoUrl", u.photoUrl);
        d.addProperty("isNew", isNew);
        return ok(d);
    }

    /** XXTEA-Base64 under the app's credential key, with its own XXTEA (the real server shares the scheme). */
    private static String encrypt(String plain) {
        return XXTEA.encryptToBase64String(plain, EndPoint.CREDENTIAL_KEY);
    }
}
