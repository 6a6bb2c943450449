/*
 * Tests the storage settings screen with accounts inserted straight into CloudBeanHelper. signIn
 * starts the backend and stores a logged-in user, whose shortNo names the backup folder. The FTP
 * test starts a local FTP server, taps its row, and polls the "ali_endPoint" preference until it
 * names that account. It then backs up and waits for the archive on disk. The other tests preset
 * an S3 endpoint, or use an https server row, and check the dialog, toast or latency text.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.R;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.CloudPeers;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.Gson;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OssSettingActivityTest {
    /**
     * Gives the FTP server a root directory that is removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The logged-in user's number; the FTP backup path is built from its hashCode.
     */
    private String shortNo;

    @Before
    public void signIn() throws Exception {
        Backend.start(0);
        // Logs the user in through ShareActivityTest's helper and stores the identity the screen
        // reads.
        shortNo = ShareActivityTest.login("13000000003").get("shortNo").getAsString();
        PrefrenceUtils.put(RuntimeEnvironment.getApplication(), "shortNo", shortNo);
        PrefrenceUtils.put(RuntimeEnvironment.getApplication(), "user_phone", "13000000003");
        PrefrenceUtils.put(RuntimeEnvironment.getApplication(), "country_code", "86");
        PrefrenceUtils.put(RuntimeEnvironment.getApplication(), "user_uuid", "dev-13000000003");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** more → Back up, clicked in the action sheet as a user does. */
    private static void backUp(OssSettingActivity activity) {
        // Opens the action sheet from the more button, and then looks for its item by text instead
        // of by id.
        StartApp.click(activity.findViewById(R.id.more));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every TextView whose text equals R.string.backup is clicked, so a sheet without that
            // item clicks nothing.
            if (items.getChildAt(i) instanceof TextView
                    && activity.getString(R.string.backup).equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
            }
        }
        // Lets the work posted by the click start on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds an account row; the nickname equals mid and the bucket is empty.
     */
    private static CloudBean bean(String mid, String type, String host, String port, String user, String pass) {
        CloudBean b = new CloudBean();
        b.setMid(mid);
        b.setType(type);
        b.setNick_name(mid);
        b.setEndPoint(host);
        b.setPort(port);
        b.setBucketName("");
        // Credentials are stored XXTEA-encrypted under EndPoint.CREDENTIAL_KEY and Base64-encoded,
        // so the screen has to decrypt them before it connects.
        b.setAccess_key(XXTEA.encryptToBase64String(user.getBytes(), EndPoint.CREDENTIAL_KEY));
        b.setAccess_secret(XXTEA.encryptToBase64String(pass.getBytes(), EndPoint.CREDENTIAL_KEY));
        return b;
    }

    /** Tapping an FTP account tests it on the server and makes it the active storage; a backup in the same visit goes there. */
    @Test
    public void tapSwitchesTheActiveStorageAndBackUpGoesThere() throws Exception {
        // Takes a free local port, so the FTP server does not clash with other listeners.
        int port = CloudPeers.freePort();
        File root = tmp.newFolder("ftp");
        FtpServer ftp = CloudPeers.startFtp(root, "u3", "pw", port);
        try {
            // The server row points at port 1, where nothing listens; it is inserted first, so the
            // FTP row is expected at adapter position 1.
            CloudBeanHelper.getInstance().insertContacts(bean("1", "server", "http://127.0.0.1:1/", "", "k", "s"));
            CloudBeanHelper.getInstance().insertContacts(bean("ftp-1", "ftp", "127.0.0.1", String.valueOf(port), "u3", "pw"));
            // Makes the default endpoint active first, so the tap below is a switch to another
            // storage.
            OssSettingActivity.useDefaultEndPoint(RuntimeEnvironment.getApplication());
            OssSettingActivity activity = Robolectric.buildActivity(OssSettingActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.recycler);
            // The list is measured and laid out by hand so that view holders exist for
            // findViewHolderForAdapterPosition.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
            String mid = "";
            // Polls for up to 200 rounds of 50 ms (10 s), because testing the FTP account and
            // saving the choice run off the main thread.
            for (int i = 0; i < 200 && !"ftp-1".equals(mid); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                String json = (String) Login_sp.get(RuntimeEnvironment.getApplication(), "ali_endPoint", "");
                // Gson returns null for an empty string, and the mid is then taken as "" so the
                // loop keeps waiting.
                EndPoint ep = new Gson().fromJson(json, EndPoint.class);
                mid = ep == null ? "" : ep.getMid();
            }
            assertEquals("ftp-1", mid);
            assertEquals(true, CloudBeanHelper.getInstance().findContact("ftp-1").isChoose());

            backUp(activity);
            // For example, a shortNo whose hashCode is 42 leaves the archive at
            // root/user/42/Cloud.tar.gz on the FTP server.
            File uploaded = new File(root, "user/" + shortNo.hashCode() + "/Cloud.tar.gz");
            ShareActivityTest.await(uploaded::exists);
        } finally {
            // The server is stopped even when an assertion fails, so its port is freed.
            ftp.stop();
        }
    }

    /** With an S3 account active, Back up closes its progress dialog and says the server failed. */
    @Test
    public void backUpToS3EndsWithServerError() {
        CloudBeanHelper.getInstance().insertContacts(bean("1", "server", "http://127.0.0.1:1/", "", "k", "s"));
        CloudBeanHelper.getInstance().insertContacts(bean("s3-1", "s3", "127.0.0.1", "", "k", "s"));
        EndPoint ep = new EndPoint();
        ep.setMid("s3-1");
        ep.setType("s3");
        ep.setEndpoint("127.0.0.1");
        // Stores the S3 account as the active endpoint under the same key the FTP test reads.
        Login_sp.put(RuntimeEnvironment.getApplication(), "ali_endPoint", new Gson().toJson(ep));
        OssSettingActivity activity = Robolectric.buildActivity(OssSettingActivity.class).setup().get();
        backUp(activity);
        // The latest dialog is the backup's progress dialog, identified by its progressbar.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.progressbar));
        // By this point the failed backup has already dismissed the dialog and shown
        // R.string.server_err as a toast.
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.server_err), ShadowToast.getTextOfLatestToast());
    }

    /** A storage given with an https endpoint is pinged too: the list shows its latency. */
    @Test
    public void httpsEndpointShowsItsLatency() throws Exception {
        CloudBeanHelper.getInstance().insertContacts(bean("1", "server", "https" + UrlConstant.base().substring(4) + "/", "", "k", "s"));
        OssSettingActivity activity = Robolectric.buildActivity(OssSettingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Lays out again in every round, because the row's text changes once the ping returns; the
        // wait ends when it ends in "ms".
        ShareActivityTest.await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            TextView time = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.time);
            return time.getText().toString().endsWith("ms");
        });
    }
}
