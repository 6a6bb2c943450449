package com.dalnoto.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.apache.ftpserver.FtpServer;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The FTP connection test reports an error with a wrong password. */
    @Test
    public void ftpVerifyWithWrongPasswordFails() throws Exception {
        int port = CloudPeers.freePort();
        FtpServer ftp = CloudPeers.startFtp(tmp.newFolder("ftp"), "u2", "pw", port);
        try {
            Bundle b = new Bundle();
            b.putString("serverType", "ftp");
            b.putInt("action", 0);
            b.putString("ip", "127.0.0.1");
            b.putInt("port", port);
            b.putString("user", "u2");
            b.putString("pass", "wrong");
            b.putString("shared", "");
            Bundle bad = new FileLoader(RuntimeEnvironment.getApplication(), b).loadInBackground();
            assertEquals("false", bad.getString("result"));
            assertTrue(bad.containsKey("err"));
        } finally {
            ftp.stop();
        }
    }

    /** The first SFTP connection keeps the server's host key: the same key connects again, a changed one is refused. */
    @Test
    public void sftpRefusesChangedHostKey() throws Exception {
        SshServer sshd = CloudPeers.startSftp(tmp.newFolder("sftp"), "u1", "pw");
        try {
            Bundle b = new Bundle();
            b.putString("serverType", "sftp");
            b.putInt("action", 0);
            b.putString("ip", "127.0.0.1");
            b.putInt("port", sshd.getPort());
            b.putString("user", "u1");
            b.putString("pass", "pw");
            assertEquals("true", new FileLoader(RuntimeEnvironment.getApplication(), b).loadInBackground().getString("result"));
            assertEquals("true", new FileLoader(RuntimeEnvironment.getApplication(), b).loadInBackground().getString("result"));
            sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
            assertEquals("false", new FileLoader(RuntimeEnvironment.getApplication(), b).loadInBackground().getString("result"));
        } finally {
            sshd.stop();
        }
    }
}
