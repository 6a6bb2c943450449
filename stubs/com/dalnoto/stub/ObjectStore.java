/*
 * Stands in for Aliyun OSS (the object storage the app's endpoints point at), for the requests the served
 * OSS Android SDK 2.9.21 makes. For an IP endpoint such as http://127.0.0.1:port/ the SDK uses path style:
 * PUT, GET, HEAD and DELETE /bucket/key, and GET /bucket/?bucketInfo (answered with the BucketInfo XML its
 * parser reads). Objects are public-read (shared URLs are GET-able without a signature); PUT, DELETE and
 * bucketInfo need an "Authorization: OSS accessKeyId:signature" header with a known key id (the signature
 * itself is not checked). Errors are OSS error XML. Objects live in memory until reset().
 */
package com.dalnoto.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ObjectStore {

    public static final String ACCESS_KEY_ID = "LOCALOSSKEYID";
    public static final String ACCESS_KEY_SECRET = "LOCALOSSKEYSECRET";

    static final Map<String, byte[]> objects = new HashMap<>();       // bucket/key
    static final Map<String, String> types = new HashMap<>();
    static final Set<String> buckets = new HashSet<>();
    static final Map<String, String> keys = new HashMap<>();          // access key id -> secret

    private static HttpServer server;
    private static ExecutorService pool;

    static {
        reset();
    }

    static synchronized int start(int port) throws IOException {
        stop();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oss-stand-in");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ObjectStore::handle);
        server.setExecutor(pool);
        server.start();
        return server.getAddress().getPort();
    }

    static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static synchronized void reset() {
        objects.clear();
        types.clear();
        buckets.clear();
        keys.clear();
        buckets.add(Backend.BUCKET);
        keys.put(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
    }

    /** Adds a bucket reachable with the given key pair (a user's own OSS account in the cloud settings). */
    public static synchronized void addBucket(String bucket, String accessKeyId, String accessKeySecret) {
        buckets.add(bucket);
        keys.put(accessKeyId, accessKeySecret);
    }

    /** The stored bytes of bucket/key, or null. */
    public static synchronized byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), "UTF-8");
        String query = ex.getRequestURI().getRawQuery();
        String[] parts = path.substring(1).split("/", 2);
        String bucket = parts[0];
        String key = parts.length > 1 ? parts[1] : "";
        byte[] body = Backend.readAll(ex.getRequestBody());
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.getResponseHeaders().set("Date", httpDate(new Date()));
        synchronized (ObjectStore.class) {
            if (!buckets.contains(bucket)) {
                error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
                return;
            }
            boolean read = method.equals("GET") || method.equals("HEAD");
            boolean bucketInfo = query != null && query.startsWith("bucketInfo");
            if (!read || bucketInfo) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String id = auth != null && auth.startsWith("OSS ") && auth.contains(":")
                        ? auth.substring(4, auth.lastIndexOf(':')).trim() : null;
                if (id == null || !keys.containsKey(id)) {
                    error(ex, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.");
                    return;
                }
            }
            if (bucketInfo) {
                String now = iso(new Date());
                send(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<BucketInfo><Bucket>"
                        + "<CreationDate>" + now + "</CreationDate>"
                        + "<ExtranetEndpoint>127.0.0.1</ExtranetEndpoint><IntranetEndpoint>127.0.0.1</IntranetEndpoint>"
                        + "<Location>oss-local</Location><Name>" + bucket + "</Name>"
                        + "<Owner><DisplayName>local</DisplayName><ID>local</ID></Owner>"
                        + "<AccessControlList><Grant>public-read</Grant></AccessControlList>"
                        + "<StorageClass>Standard</StorageClass></Bucket></BucketInfo>").getBytes(StandardCharsets.UTF_8), method);
                return;
            }
            // An empty object name gets 400 here, unlike OSS, where GET on the bucket root lists
            // its objects (ListObjects).
            if (key.isEmpty()) {
                error(ex, 400, "InvalidArgument", "Object name required.");
                return;
            }
            String id = bucket + "/" + key;
            switch (method) {
                case "PUT":
                    // Any body is stored as sent: a Content-MD5 header is not compared with the
                    // body here, whereas OSS rejects a mismatch with InvalidDigest.
                    objects.put(id, body);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    types.put(id, type == null ? "application/octet-stream" : type);
                    ex.getResponseHeaders().set("ETag", etag(body));
                    send(ex, 200, null, new byte[0], method);
                    return;
                case "GET":
                case "HEAD": {
                    // Range headers are ignored, so every GET returns the whole object with 200,
                    // where OSS answers a valid range with 206 and only the requested bytes.
                    byte[] data = objects.get(id);
                    if (data == null) {
                        error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    ex.getResponseHeaders().set("ETag", etag(data));
                    send(ex, 200, types.get(id), data, method);
                    return;
                }
                case "DELETE":
                    objects.remove(id);
                    types.remove(id);
                    ex.sendResponseHeaders(204, -1);
                    ex.close();
                    return;
                default:
                    // POST gets 405 here, while OSS uses POST for multipart upload initiation and
                    // completion, so large uploads that the SDK splits into parts fail against
                    // this stub.
                    error(ex, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        }
    }

    private static void error(HttpExchange ex, int status, String code, String msg) throws IOException {
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + msg + "</Message><RequestId>" + ex.getResponseHeaders().getFirst("x-oss-request-id")
                + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8), ex.getRequestMethod());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, String method) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String etag(byte[] data) {
        try {
            StringBuilder s = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                s.append(String.format("%02X", b));
            }
            return s.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String iso(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }

    private static String httpDate(Date d) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(d);
    }
}
