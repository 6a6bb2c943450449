package com.dalnoto.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalnoto.data.data.EndPoint;

import org.apache.ftpserver.FtpServer;
import org.apache.sshd.server.SshServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Bundle run(Bundle in) {
        return new FileLoader(RuntimeEnvironment.getApplication(), in).loadInBackground();
    }

    private static Bundle request(String type, int action, String host, int port, String user, String pass, String shared) {
        Bundle b = new Bundle();
        b.putString("serverType", type);
        b.putInt("action", action);
        b.putString("ip", host);
        b.putInt("port", port);
        b.putString("user", user);
        b.putString("pass", pass);
        b.putString("shared", shared);
        return b;
    }

    /** Upload, download by the back URL (as a restore does) and delete, over SFTP. */
    @Test
    public void sftpUploadDownloadDelete() throws Exception {
        File root = tmp.newFolder("sftp");
        SshServer sshd = CloudPeers.startSftp(root, "u1", "secret");
        try {
            File local = tmp.newFile("backUp.png");
            byte[] bytes = "backup bytes".getBytes();
            Files.write(local.toPath(), bytes);
            Bundle up = request("sftp", 1, "127.0.0.1", sshd.getPort(), "u1", "secret", "bk");
            up.putString("fileName", "user/42/backUp.png");
            up.putString("filePath", local.getAbsolutePath());
            Bundle res = run(up);
            assertEquals("true", res.getString("result"));
            assertArrayEquals(bytes, Files.readAllBytes(new File(root, "bk/user/42/backUp.png").toPath()));

            EndPoint ep = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(res.getString("url"));
            assertNotNull(ep);
            assertEquals("u1", ep.getAccessKeyId());
            Bundle down = request("sftp", 2, ep.getEndpoint(), Integer.parseInt(ep.getPort()), ep.getAccessKeyId(), ep.getAccessKeySecret(), "");
            down.putString("remoteFile", ep.getBucketName());
            down.putString("filePath", tmp.newFolder("down").getAbsolutePath());
            res = run(down);
            assertArrayEquals(bytes, Files.readAllBytes(new File(res.getString("outFilePath")).toPath()));

            Files.write(new File(root, "bk/user/42/backUp.tar.gz").toPath(), bytes);
            Bundle del = request("sftp", 4, "127.0.0.1", sshd.getPort(), "u1", "secret", "bk");
            del.putString("fileName1", "user/42/backUp.png");
            del.putString("fileName2", "user/42/backUp.tar.gz");
            assertEquals("true", run(del).getString("result"));
            assertFalse(new File(root, "bk/user/42/backUp.png").exists());
        } finally {
            sshd.stop();
        }
    }

    /** The FTP connection test passes with the right password and reports an error with a wrong one. */
    @Test
    public void ftpVerify() throws Exception {
        int port = CloudPeers.freePort();
        FtpServer ftp = CloudPeers.startFtp(tmp.newFolder("ftp"), "u2", "pw", port);
        try {
            assertEquals("true", run(request("ftp", 0, "127.0.0.1", port, "u2", "pw", "")).getString("result"));
            Bundle bad = run(request("ftp", 0, "127.0.0.1", port, "u2", "wrong", ""));
            assertEquals("false", bad.getString("result"));
            assertTrue(bad.containsKey("err"));
        } finally {
            ftp.stop();
        }
    }
}
