package com.dalnoto.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

/** The smb (jcifs, SMB1) and smbj (SMB2) paths against Debian's samba (installed by .ci/run), started here on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SmbTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * smbpasswd adds an account under this same name, so the user sent in every request exists in
     * the private password file.
     */
    private final String user = System.getProperty("user.name");
    private File share;
    private int port;
    private Process smbd;

    @Before
    public void startSmbd() throws Exception {
        File dir = tmp.newFolder("samba");
        share = tmp.newFolder("share");
        // Each test gets a new port, and it is written into both smb.conf and every request
        // Bundle.
        port = CloudPeers.freePort();
        File conf = new File(dir, "smb.conf");
        String d = dir.getAbsolutePath();
        // Binds only to loopback, allows NT1 as the lowest protocol and turns NTLM on so the SMB1
        // client can log in, and keeps every state, lock, pid and log path inside the temporary
        // folder. The passdb file named here is the one smbpasswd fills next, and the writable
        // share bk maps onto the share folder.
        Files.write(conf.toPath(), ("[global]\ninterfaces = 127.0.0.1\nbind interfaces only = yes\nsmb ports = " + port
                + "\nserver min protocol = NT1\nntlm auth = yes\nserver role = standalone server\nload printers = no\n"
                + "disable spoolss = yes\nprivate dir = " + d + "\nlock directory = " + d + "\nstate directory = " + d
                + "\ncache directory = " + d + "\npid directory = " + d + "\nncalrpc dir = " + d + "/ncalrpc\nlog file = "
                + d + "/log\npassdb backend = smbpasswd:" + d + "/smbpasswd\n[bk]\npath = " + share.getAbsolutePath()
                + "\nread only = no\n").getBytes());
        // With -s, smbpasswd reads the new password and its confirmation from stdin, so two lines
        // are written and stdin is closed before waiting for exit code 0.
        Process pw = new ProcessBuilder("/usr/bin/smbpasswd", "-c", conf.getPath(), "-a", "-s", user).start();
        pw.getOutputStream().write("secret\nsecret\n".getBytes());
        pw.getOutputStream().close();
        assertEquals(0, pw.waitFor());
        // --foreground keeps smbd as this child process, so destroy in stopSmbd reaches the daemon
        // itself.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "-s", conf.getPath(), "--foreground")
                .redirectErrorStream(true).redirectOutput(new File(dir, "out")).start();
        // Polls up to 100 times at 100 ms, about 10 s in all, and returns on the first connect
        // that succeeds.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("smbd did not start");
    }

    @After
    public void stopSmbd() throws Exception {
        smbd.destroy();
        // Waiting for the exit means smbd is gone before the TemporaryFolder rule deletes its
        // directories.
        smbd.waitFor();
    }

    /**
     * The helper uses action 1 for upload, 2 for download and 4 for delete.
     */
    private Bundle request(String type, int action) {
        Bundle b = new Bundle();
        b.putString("serverType", type);
        b.putInt("action", action);
        b.putString("ip", "127.0.0.1");
        b.putInt("port", port);
        b.putString("user", user);
        b.putString("pass", "secret");
        b.putString("shared", "bk");
        return b;
    }

    private Bundle run(Bundle in) {
        // loadInBackground is called directly, so the request runs synchronously on the test
        // thread.
        return new FileLoader(RuntimeEnvironment.getApplication(), in).loadInBackground();
    }

    /** Upload, download by the back URL (in the form BackUpAndRestoreActivity passes it) and delete. */
    private void uploadDownloadDelete(String type) throws Exception {
        File local = tmp.newFile("backUp.png");
        byte[] bytes = ("backup bytes " + type).getBytes();
        Files.write(local.toPath(), bytes);
        // The target subdirectory is created on disk first, because the upload writes into it.
        Files.createDirectories(new File(share, "user/42").toPath());
        Bundle up = request(type, 1);
        up.putString("fileName", "user/42/backUp.png");
        up.putString("filePath", local.getAbsolutePath());
        Bundle res = run(up);
        // The err string is only the failure message; the assertion requires result to equal
        // "true".
        assertEquals(res.getString("err"), "true", res.getString("result"));
        assertArrayEquals(bytes, Files.readAllBytes(new File(share, "user/42/backUp.png").toPath()));

        String url = res.getString("url");
        Bundle down = request(type, 2);
        // smbj gets only the path after "/bk/", for example "user/42/backUp.png", while smb gets
        // the whole URL.
        down.putString("myUrl", type.equals("smbj") ? url.substring(url.indexOf("/bk/") + 4) : url);
        down.putString("filePath", tmp.newFolder("down").getAbsolutePath());
        res = run(down);
        assertArrayEquals(bytes, Files.readAllBytes(new File(res.getString("outFilePath")).toPath()));

        // The second file named in the delete request is created first, so both names exist on the
        // share.
        Files.write(new File(share, "user/42/backUp.tar.gz").toPath(), bytes);
        Bundle del = request(type, 4);
        del.putString("fileName1", "user/42/backUp.png");
        del.putString("fileName2", "user/42/backUp.tar.gz");
        res = run(del);
        assertEquals(res.getString("err"), "true", res.getString("result"));
        assertFalse(new File(share, "user/42/backUp.png").exists());
    }

    @Test
    public void smbjUploadDownloadDelete() throws Exception {
        uploadDownloadDelete("smbj");
    }

    @Test
    public void smbUploadDownloadDelete() throws Exception {
        uploadDownloadDelete("smb");
    }
}
