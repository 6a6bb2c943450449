/*
 * Runs one file-server request off the main thread: loadInBackground copies the request bundle,
 * picks sftp, ftp, smbj, smb or s3 by serverType, and writes the outcome into that copy. Each
 * protocol method dispatches on the int action (test, upload, download or delete), and sftp, ftp
 * and smbj close their connection in a finally block. Transfers report byte counts through the
 * shared progress object, which reposts them to the listener on the main thread. Upload back URLs
 * carry the user and password passed through enc. Any exception becomes result "false" with an err
 * message.
 */
package com.dalnoto.server;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.smb.Config;
import com.dalnoto.server.smbj.SmbjUtils;
import com.dalnoto.server.sftp.SftpUtlsByJsch;
import com.dalnoto.utils.TLog;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.session.Session;
import com.hierynomus.smbj.share.DiskShare;
import com.jcraft.jsch.ChannelSftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loader for file transfers with smb, smbj, ftp and sftp servers, and the connection test of s3.
 * The request comes in the bundle (keys ip, user, pass, shared, port, serverType, action, fileName,
 * filePath, myUrl, remoteFile, fileName1, fileName2) and the answer goes back in a copy of it with
 * "result" ("true"/"false"), "url" (the back URL of an upload), "outFilePath" (a download) or "err".
 */
public class FileLoader extends AsyncTaskLoader<Bundle> {
    /**
     * Chunk size in bytes for the ftp copy loop. Each chunk written triggers one progress
     * callback, so a 1 MB file gives at least 103 callbacks.
     */
    private static final int BUFFER = 10240;
    /**
     * The request. loadInBackground works on a copy, so the answer keys never land in this bundle.
     */
    private Bundle bundle;
    /**
     * Set from outside and read from both the worker thread and the main thread. While it is null,
     * progress is dropped.
     */
    private OnProgressBackListener progressBackListener;
    /**
     * Bound to the main looper so that progress posted from the loader thread reaches the listener
     * on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Progress of a download or an upload, in bytes. */
    public interface OnProgressBackListener {
        /**
         * all is the expected total in bytes and now is the running count. MainThreadProgress
         * forwards only calls where all is above 0.
         */
        void onDowning(long all, long now);

        void onUpdating(long all, long now);
    }

    /** Hands the progress to the listener on the main thread. */
    private final OnProgressBackListener progress = new MainThreadProgress();

    /**
     * Skips a call when no listener is set or the total is 0 or below, for example the ftp
     * download size of -1 when mlistFile returns nothing. The listener is read again inside each
     * posted runnable because it can be replaced or cleared between the post and the run on the
     * main thread.
     */
    private class MainThreadProgress implements OnProgressBackListener {
        @Override
        public void onDowning(long all, long now) {
            if (progressBackListener != null && all > 0) {
                mainHandler.post(() -> {
                    OnProgressBackListener listener = progressBackListener;
                    if (listener != null) {
                        listener.onDowning(all, now);
                    }
                });
            }
        }

        @Override
        public void onUpdating(long all, long now) {
            if (progressBackListener != null && all > 0) {
                mainHandler.post(() -> {
                    OnProgressBackListener listener = progressBackListener;
                    if (listener != null) {
                        listener.onUpdating(all, now);
                    }
                });
            }
        }
    }

    /**
     * A null bundle is allowed. loadInBackground then works on an empty one, whose blank
     * serverType ends as result false with an "unknown server type" err.
     */
    public FileLoader(Context context, @Nullable Bundle bundle) {
        super(context);
        this.bundle = bundle;
    }

    /**
     * Takes effect on the next loadInBackground. A load already running keeps the copy it took.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setdProgressCallBack(OnProgressBackListener listener) {
        this.progressBackListener = listener;
    }

    @Nullable
    @Override
    public Bundle loadInBackground() {
        // Copying keeps the caller's bundle free of result, url, outFilePath and err, and lets
        // every protocol method write straight into data.
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        String type = data.getString("serverType", "");
        try {
            boolean ok;
            switch (type) {
                case "sftp":
                    ok = sftp(data);
                    break;
                case "ftp":
                    ok = ftp(data);
                    break;
                case "smbj":
                    ok = smbj(data);
                    break;
                case "smb":
                    ok = smb(data);
                    break;
                case "s3":
                    ok = s3(data);
                    break;
                default:
                    // Thrown rather than returned so that an unknown type reaches the catch below
                    // and gets an err text.
                    throw new IOException("unknown server type: " + type);
            }
            // A method that returns false gives result false without an err. Examples are a failed
            // smbj or smb upload, an sftp or ftp delete where either file stays, or an smbj test
            // on a missing folder.
            data.putString("result", String.valueOf(ok));
        } catch (Exception | LinkageError e) {
            TLog.e("FileLoader " + type + " failed: " + e);
            data.putString("result", "false");
            // Some exceptions carry no message. toString then at least gives the class name.
            data.putString("err", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        return data;
    }

    /**
     * Joins a share folder and a file name with one slash. ("docs", "a.txt") and ("docs/",
     * "a.txt") both give "docs/a.txt", and an empty or null shared gives "a.txt".
     */
    private static String path(String shared, String name) {
        if (shared == null || shared.isEmpty()) {
            return name;
        }
        return shared.endsWith("/") ? shared + name : shared + "/" + name;
    }

    /**
     * Used only for the user and password placed in back URLs. StrUtils.getSmbjInfo reverses the
     * sftp/ftp form with the matching XXTEA decrypt call and key.
     */
    private static String enc(String s) {
        return XXTEA.encryptToBase64String(s.getBytes(), EndPoint.CREDENTIAL_KEY);
    }

    /**
     * "a/b/c.txt" gives "a/b". A name without a slash gives "".
     */
    private static String parent(String name) {
        int i = name.lastIndexOf('/');
        return i < 0 ? "" : name.substring(0, i);
    }

    /**
     * Returns everything after the last slash, so "/a/b.txt" gives "b.txt". With no slash, the
     * whole string comes back.
     */
    private static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private boolean sftp(Bundle data) throws Exception {
        String host = data.getString("ip");
        int port = data.getInt("port", 22);
        String user = data.getString("user");
        String pass = data.getString("pass");
        String shared = data.getString("shared", "");
        // login can return null or an unconnected session. Both are turned into an IOException
        // before any channel is opened.
        com.jcraft.jsch.Session session = SftpUtlsByJsch.login(user, host, port, pass);
        if (session == null || !session.isConnected()) {
            throw new IOException("sftp login failed: " + host + ":" + port);
        }
        ChannelSftp sftp = (ChannelSftp) session.openChannel("sftp");
        try {
            sftp.connect();
            switch (data.getInt("action")) {
                case Config.ACTION_TEST:
                    // The test only changes into the share folder. cd throws when the folder is
                    // missing, and the caller reports that as err.
                    sftp.cd(shared.isEmpty() ? "/" : "/" + shared);
                    return true;
                case Config.ACTION_UPLOAD:
                    String fileName = data.getString("fileName");
                    // The file name is split into its folder and base name, and shared is passed
                    // separately, so SftpUtlsByJsch decides how they combine on the server. The
                    // back URL is built from path(shared, fileName).
                    SftpUtlsByJsch.upload(sftp, parent(fileName), name(fileName), data.getString("filePath"), shared, progress);
                    data.putString("url", "sftp://" + enc(user) + ":" + enc(pass) + "@" + host + ":" + port + "/" + path(shared, fileName));
                    return true;
                case Config.ACTION_DOWNLOAD:
                    String remoteFile = data.getString("remoteFile");
                    // A size of 0 is taken to mean the file is absent.
                    long size = SftpUtlsByJsch.isFileExist(sftp, remoteFile);
                    if (size == 0) {
                        throw new IOException("no such file: " + remoteFile);
                    }
                    File out = SftpUtlsByJsch.download(sftp, data.getString("filePath"), remoteFile, size, progress);
                    data.putString("outFilePath", out.getAbsolutePath());
                    return true;
                case Config.ACTION_DELETE:
                    // Both deletes run before the results are combined, so the second file is
                    // removed even when the first delete fails.
                    boolean a = SftpUtlsByJsch.delete(sftp, path(shared, data.getString("fileName1")));
                    boolean b = SftpUtlsByJsch.delete(sftp, path(shared, data.getString("fileName2")));
                    return a && b;
                default:
                    throw new IOException("unsupported action");
            }
        } finally {
            // Runs on every path, including exceptions, so the channel and session never outlive
            // the call.
            SftpUtlsByJsch.logout(sftp, session);
        }
    }

    private boolean ftp(Bundle data) throws Exception {
        String host = data.getString("ip");
        int port = data.getInt("port", 21);
        String user = data.getString("user");
        String pass = data.getString("pass");
        String shared = data.getString("shared", "");
        FTPClient ftp = new FTPClient();
        // Sets a 15 s limit on opening the control connection.
        ftp.setConnectTimeout(15000);
        try {
            ftp.connect(host, port);
            // The greeting reply is checked first, and login runs only when that reply is a 2xx
            // code. Either failure is reported with the server's last reply text.
            if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(user, pass)) {
                throw new IOException("ftp login failed: " + ftp.getReplyString());
            }
            // Passive mode lets the client open the data connections, and binary type keeps file
            // bytes unchanged. Both are set before any transfer.
            ftp.enterLocalPassiveMode();
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            switch (data.getInt("action")) {
                case Config.ACTION_TEST:
                    if (!shared.isEmpty() && !ftp.changeWorkingDirectory(shared)) {
                        throw new IOException("ftp: no folder " + shared);
                    }
                    return true;
                case Config.ACTION_UPLOAD:
                    String fileName = data.getString("fileName");
                    String remote = path(shared, fileName);
                    String dir = "";
                    // Creates each folder level from the root: remote "docs/sub/x.txt" asks for
                    // "/docs" and then "/docs/sub". The result of makeDirectory is not checked, so
                    // a folder that already exists does not stop the upload.
                    for (String part : parent(remote).split("/")) {
                        if (part.isEmpty()) {
                            continue;
                        }
                        dir = dir + "/" + part;
                        ftp.makeDirectory(dir);
                    }
                    File local = new File(data.getString("filePath"));
                    // Both streams close at the end of this block, before completePendingCommand
                    // below. The server sends the transfer's final reply only after the data
                    // stream is closed.
                    try (InputStream in = new FileInputStream(local);
                         OutputStream os = ftp.storeFileStream("/" + remote)) {
                        if (os == null) {
                            throw new IOException("ftp upload refused: " + ftp.getReplyString());
                        }
                        // The local file length is the progress total. An empty file writes
                        // nothing and produces no progress call.
                        copy(in, os, local.length(), false);
                    }
                    // A false result means the server's final reply was not a success, even though
                    // every byte was written.
                    if (!ftp.completePendingCommand()) {
                        throw new IOException("ftp upload failed: " + ftp.getReplyString());
                    }
                    data.putString("url", "ftp://" + enc(user) + ":" + enc(pass) + "@" + host + ":" + port + "/" + remote);
                    return true;
                case Config.ACTION_DOWNLOAD:
                    // Leading slashes are collapsed to one, so "a/b.txt" and "//a/b.txt" both
                    // become "/a/b.txt".
                    String remoteFile = "/" + data.getString("remoteFile").replaceFirst("^/+", "");
                    // MLST supplies the size used for progress. When the server returns no entry,
                    // the size is -1 and MainThreadProgress drops every download callback.
                    FTPFile info = ftp.mlistFile(remoteFile);
                    long size = info != null ? info.getSize() : -1;
                    // The local file keeps the remote base name inside the local folder filePath.
                    File out = new File(data.getString("filePath"), name(remoteFile));
                    // A null stream means the server did not start the transfer, which is treated
                    // as a missing file. The nested try closes the local file and then the data
                    // stream before completePendingCommand reads the final reply.
                    try (InputStream in = ftp.retrieveFileStream(remoteFile)) {
                        if (in == null) {
                            throw new IOException("ftp: no such file " + remoteFile);
                        }
                        try (OutputStream os = new FileOutputStream(out)) {
                            copy(in, os, size, true);
                        }
                    }
                    if (!ftp.completePendingCommand()) {
                        throw new IOException("ftp download failed: " + ftp.getReplyString());
                    }
                    data.putString("outFilePath", out.getAbsolutePath());
                    return true;
                case Config.ACTION_DELETE:
                    // As with sftp, both deletes run, here with paths taken from the server root.
                    boolean a = ftp.deleteFile("/" + path(shared, data.getString("fileName1")));
                    boolean b = ftp.deleteFile("/" + path(shared, data.getString("fileName2")));
                    return a && b;
                default:
                    throw new IOException("unsupported action");
            }
        } finally {
            // logout and disconnect run only on a live connection. An IOException from either is
            // swallowed so it cannot replace the result or exception of the try.
            if (ftp.isConnected()) {
                try {
                    ftp.logout();
                    ftp.disconnect();
                } catch (IOException ignored) {
                    // already closed by the server
                }
            }
        }
    }

    /**
     * Copies until read returns -1 at end of stream, reporting the running byte count after each
     * chunk. down selects onDowning for downloads and onUpdating for uploads. Neither stream is
     * closed here.
     */
    private void copy(InputStream in, OutputStream os, long total, boolean down) throws IOException {
        byte[] buffer = new byte[BUFFER];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) > 0) {
            os.write(buffer, 0, n);
            done += n;
            if (down) {
                progress.onDowning(total, done);
            } else {
                progress.onUpdating(total, done);
            }
        }
    }

    private boolean smbj(Bundle data) throws Exception {
        String host = data.getString("ip");
        int port = data.getInt("port", 445);
        String user = data.getString("user");
        String pass = data.getString("pass");
        String shared = data.getString("shared", "");
        SMBClient client = new SMBClient();
        try {
            Connection connection = client.connect(host, port);
            Session session = connection.authenticate(new AuthenticationContext(user, pass.toCharArray(), null));
            // The share name is the whole shared value. The cast throws ClassCastException for a
            // share that is not a DiskShare, and the caller reports that as err.
            DiskShare share = (DiskShare) session.connectShare(shared);
            switch (data.getInt("action")) {
                case Config.ACTION_TEST:
                    // An empty path asks about the share's root folder.
                    return share.folderExists("");
                case Config.ACTION_UPLOAD:
                    String fileName = data.getString("fileName");
                    boolean ok = SmbjUtils.uploadFile(share, data.getString("filePath"), fileName, progress);
                    // Unlike sftp and ftp, the user and password are joined by @ and the host
                    // follows //, for example smbj:enc(u)@enc(p)//h:445/docs/a.txt.
                    data.putString("url", "smbj:" + enc(user) + "@" + enc(pass) + "//" + host + ":" + port + "/" + shared + "/" + fileName);
                    return ok;
                case Config.ACTION_DOWNLOAD:
                    // The source comes from myUrl, not remoteFile. The whole URL is handed to
                    // SmbjUtils.downLoadFile together with the connected share.
                    File out = SmbjUtils.downLoadFile(share, data.getString("myUrl"), data.getString("filePath"), progress);
                    data.putString("outFilePath", out.getAbsolutePath());
                    return true;
                case Config.ACTION_DELETE:
                    // A failed rm throws, so reaching true means both deletes went through. A
                    // failure on the first file leaves the second one untried.
                    share.rm(data.getString("fileName1"));
                    share.rm(data.getString("fileName2"));
                    return true;
                default:
                    throw new IOException("unsupported action");
            }
        } finally {
            // Closing the client also ends the connection and session opened above.
            SmbjUtils.close(client);
        }
    }

    private boolean smb(Bundle data) throws Exception {
        String host = data.getString("ip");
        String user = data.getString("user");
        String pass = data.getString("pass");
        String shared = data.getString("shared", "");
        // jcifs NTLM credentials, with the host passed in the domain position.
        NtlmPasswordAuthentication auth = new NtlmPasswordAuthentication(host, user, pass);
        String root = "smb://" + host + (data.containsKey("port") ? ":" + data.getInt("port") : "") + "/";
        switch (data.getInt("action")) {
            case Config.ACTION_TEST:
                // The test asks whether the folder root + shared exists. A URL ending in / is how
                // jcifs addresses a folder.
                return new SmbFile(root + shared + "/", auth).exists();
            case Config.ACTION_UPLOAD:
                String fileName = data.getString("fileName");
                boolean ok = com.dalnoto.server.smb.Utils.uploadFiles(data.getString("filePath"), auth, root + shared + "/", fileName, progress);
                // This back URL has no port. A later download from it uses the port of that
                // request's bundle instead.
                data.putString("url", "smb:" + enc(user) + "@" + enc(pass) + "//" + host + "/" + shared + "/" + fileName);
                return ok;
            case Config.ACTION_DOWNLOAD:
                String url = data.getString("myUrl");
                // Strips the scheme and the host, so "smb:U@P//h/docs/a.txt" becomes
                // "h/docs/a.txt" and then "docs/a.txt". The result is joined with this request's
                // root.
                String inShare = url.substring(url.indexOf("//") + 2);
                inShare = inShare.substring(inShare.indexOf('/') + 1);
                File out = com.dalnoto.server.smb.Utils.downFile(data.getString("filePath"), new SmbFile(root + inShare, auth), progress);
                data.putString("outFilePath", out.getAbsolutePath());
                return true;
            case Config.ACTION_DELETE:
                // A failed delete throws SmbException, so reaching true means both files were
                // removed.
                new SmbFile(root + shared + "/" + data.getString("fileName1"), auth).delete();
                new SmbFile(root + shared + "/" + data.getString("fileName2"), auth).delete();
                return true;
            default:
                throw new IOException("unsupported action");
        }
    }

    /** The s3 connection test: a HEAD of the bucket, signed with AWS signature version 4. */
    private boolean s3(Bundle data) throws Exception {
        String endpoint = data.getString("ip", "");
        if (!endpoint.startsWith("http")) {
            endpoint = "https://" + endpoint;
        }
        endpoint = endpoint.replaceAll("/+$", "");
        String bucket = data.getString("shared", "");
        // region may be replaced on the retry below, which stores the server's region back into
        // data.
        String region = data.getString("region", "us-east-1");
        // Everything after the scheme, port included, is used as the signed host value.
        String host = endpoint.substring(endpoint.indexOf("://") + 3);
        // Basic ISO 8601 timestamp in UTC. Its first 8 characters are the day used in both the
        // scope and the key.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
        String amzDate = fmt.format(new Date());
        String day = amzDate.substring(0, 8);
        // A HEAD request has no body, so the payload hash is the SHA-256 of zero bytes. It is used
        // both in the header and at the end of the canonical request.
        String emptyHash = hex(MessageDigest.getInstance("SHA-256").digest(new byte[0]));
        // The canonical request lines are: the method, the path /bucket, an empty query string,
        // the three headers in sorted order each ending in a newline, a blank line, the signed
        // header names, and the payload hash. Changing a header here without changing the request
        // below breaks the signature.
        String canonical = "HEAD\n/" + bucket + "\n\nhost:" + host + "\nx-amz-content-sha256:" + emptyHash
                + "\nx-amz-date:" + amzDate + "\n\nhost;x-amz-content-sha256;x-amz-date\n" + emptyHash;
        String scope = day + "/" + region + "/s3/aws4_request";
        // The string to sign holds the algorithm, the timestamp, the scope and the hex SHA-256 of
        // the canonical request.
        String toSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
        // The signing key is a chain of HMACs. The day is keyed by "AWS4" plus the secret from
        // pass, then region, "s3" and "aws4_request" are hashed in turn, each result keying the
        // next.
        byte[] key = hmac(("AWS4" + data.getString("pass")).getBytes(StandardCharsets.UTF_8), day);
        key = hmac(hmac(hmac(key, region), "s3"), "aws4_request");
        // user is the access key id, and it sits in the credential together with the scope.
        String auth = "AWS4-HMAC-SHA256 Credential=" + data.getString("user") + "/" + scope
                + ", SignedHeaders=host;x-amz-content-sha256;x-amz-date, Signature=" + hex(hmac(key, toSign));
        Request request = new Request.Builder().head().url(endpoint + "/" + bucket)
                .header("x-amz-date", amzDate).header("x-amz-content-sha256", emptyHash)
                .header("Authorization", auth).build();
        // A new OkHttpClient is built for each test. try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // On a wrong-region reply, this header names the bucket's real region, and the
                // test runs again with it. The retry fails for good when the header then names the
                // region already in use.
                String actual = response.header("x-amz-bucket-region");
                if (actual != null && !actual.isEmpty() && !actual.equals(region)) {
                    data.putString("region", actual);
                    return s3(data);
                }
                throw new IOException("s3: HTTP " + response.code());
            }
            return true;
        }
    }

    /**
     * A fresh Mac is created on each call. The message is hashed as UTF-8.
     */
    private static byte[] hmac(byte[] key, String msg) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(msg.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Writes two lower-case hex digits per byte. A negative byte is formatted unsigned, so -1
     * gives "ff" and a 32-byte digest gives 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
