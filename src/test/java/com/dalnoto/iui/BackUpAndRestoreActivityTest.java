/*
 * Drives the backup-and-restore screen under Robolectric against the stub backend. setUp logs a
 * user in over HTTP, saves that user's number, phone and device into preferences, and seeds one
 * server storage record, one contact and one message-history row. Each storage test saves an
 * endpoint as the active one through use, then backUpClearRestore backs up, wipes contacts and
 * history, restores, and waits for both seeded rows to return. The SFTP test then deletes the
 * backup and checks that the files on disk and the backend's store record are gone. tearDown stops
 * the backend that setUp started.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.CloudPeers;
import com.dalnoto.stub.Backend;
import com.dalnoto.stub.ObjectStore;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.apache.sshd.server.SshServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Backup and restore start behind the licence gate: the tests open the screen as the gate does once passed. */
@RunWith(RobolectricTestRunner.class)
public class BackUpAndRestoreActivityTest {
    /**
     * Gives the SFTP test a server root directory that JUnit removes after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    /**
     * Short number the backend returned on login; the SFTP test reuses it to query the store
     * record after deletion.
     */
    private String shortNo;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Grants storage permissions up front, so the screen's permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The login request below goes to UrlConstant.base(), so the backend has to be running
        // before it is sent.
        Backend.start(0);
        Request login = new Request.Builder().url(UrlConstant.base() + "/api/user/login").post(new FormBody.Builder()
                .add("phone", "13000000002").add("ccode", "86").add("loginDev", "dev-b").build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            // A reply without data.shortNo throws here and fails setUp before any test runs.
            shortNo = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .getAsJsonObject("data").get("shortNo").getAsString();
        }
        // These preference values match the login form, so the screen acts as the user who just
        // logged in.
        PrefrenceUtils.put(app, "shortNo", shortNo);
        PrefrenceUtils.put(app, "user_phone", "13000000002");
        PrefrenceUtils.put(app, "country_code", "86");
        PrefrenceUtils.put(app, "user_uuid", "dev-b");
        // Its mid "1" and type "server" match the endpoint the OSS test saves as the active one.
        CloudBean server = new CloudBean();
        server.setMid("1");
        server.setType("server");
        CloudBeanHelper.getInstance().insertContacts(server);
        // The restore check looks for exactly these keys: contact "@FRIEND" and history row
        // "msg-1".
        Contacts c = new Contacts();
        c.setContactShortNo("@FRIEND");
        ContactsHelper.getInstance().insertContacts(c);
        MsgHistory h = new MsgHistory();
        h.setMsgId("msg-1");
        h.setTime(1700000000000L);
        MsgHistoryHelper.getInstance().insertHistory(h);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * XXTEA-encrypts a credential under EndPoint.CREDENTIAL_KEY and Base64-encodes it, the form
     * these tests put in the endpoint's access-key fields.
     */
    private static String enc(String s) {
        return XXTEA.encryptToBase64String(s.getBytes(), EndPoint.CREDENTIAL_KEY);
    }

    /**
     * Makes an endpoint the active storage by saving its JSON under "ali_endPoint" and
     * initialising OssClientUtils with it; the no-storage test never calls this.
     */
    private void use(EndPoint ep) {
        Login_sp.put(app, "ali_endPoint", new Gson().toJson(ep));
        OssClientUtils.getInstance().init(ep, app);
    }

    /**
     * Polls up to 300 rounds, idling the main looper and sleeping 50 ms each, so about 15 s at
     * most. It never fails on a timeout itself; the caller's assert reports it.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs any task posted after the final check succeeded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back up, clear the records, restore: the contact and the history row come back. */
    private void backUpClearRestore() throws Exception {
        ActivityController<BackUpAndRestoreActivity> controller = Robolectric.buildActivity(BackUpAndRestoreActivity.class).setup();
        BackUpAndRestoreActivity activity = controller.get();
        TextView time = activity.findViewById(R.id.time);
        StartApp.click(activity.findViewById(R.id.back_up));
        // The backup time label filling in is the sign that the backup was registered.
        await(() -> time.getText().length() > 0);
        assertTrue("backup registered", time.getText().length() > 0);

        // Deletes straight through LitePal so the restore has to bring the rows back; the next
        // assert confirms the contact is really gone.
        LitePal.deleteAll(Contacts.class);
        LitePal.deleteAll(MsgHistory.class);
        assertFalse(ContactsHelper.getInstance().has("@FRIEND"));

        StartApp.click(activity.findViewById(R.id.restore));
        // Waits for both rows, because contacts and history may come back at different times.
        await(() -> ContactsHelper.getInstance().has("@FRIEND") && MsgHistoryHelper.getInstance().hasByShareId("msg-1"));
        assertTrue(ContactsHelper.getInstance().has("@FRIEND"));
        assertTrue(MsgHistoryHelper.getInstance().hasByShareId("msg-1"));
        // Runs the screen through pause, stop and destroy, so the SFTP test can open a new
        // instance afterwards.
        controller.pause().stop().destroy();
    }

    /** With no storage saved as the active one, Back up closes its progress dialog and says the server failed. */
    @Test
    public void backUpWithNoActiveStorageEndsWithServerError() {
        // No use() call here, so no storage is saved as active when Back up is clicked.
        BackUpAndRestoreActivity activity = Robolectric.buildActivity(BackUpAndRestoreActivity.class).setup().get();
        StartApp.click(activity.findViewById(R.id.back_up));
        // A single idle is enough: the failure path is expected to finish without background work.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.server_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backUpAndRestoreOverOss() throws Exception {
        // Points at the stub backend's object store, its bucket and its keys, with the keys
        // encrypted as the screen expects.
        EndPoint ep = new EndPoint();
        ep.setMid("1");
        ep.setType("server");
        ep.setEndpoint(Backend.ossEndpoint());
        ep.setBucketName(Backend.BUCKET);
        ep.setAccessKeyId(enc(ObjectStore.ACCESS_KEY_ID));
        ep.setAccessKeySecret(enc(ObjectStore.ACCESS_KEY_SECRET));
        use(ep);
        backUpClearRestore();
    }

    @Test
    public void backUpAndRestoreOverSftpThenDelete() throws Exception {
        java.io.File root = tmp.newFolder("sftp");
        // Real SFTP server rooted in the temp folder, with user "u1" and password "secret".
        SshServer sshd = CloudPeers.startSftp(root, "u1", "secret");
        try {
            EndPoint ep = new EndPoint();
            ep.setMid("sftp-1");
            ep.setType("sftp");
            ep.setEndpoint("127.0.0.1");
            // Uses the port the SFTP server actually bound, read back from sshd.
            ep.setPort(String.valueOf(sshd.getPort()));
            ep.setBucketName("bk");
            ep.setAccessKeyId(enc("u1"));
            ep.setAccessKeySecret(enc("secret"));
            use(ep);
            backUpClearRestore();

            // A fresh screen loads the last backup on its own; the test waits for lastType before
            // reading storeFile.
            BackUpAndRestoreActivity activity = Robolectric.buildActivity(BackUpAndRestoreActivity.class).setup().get();
            await(() -> activity.lastType != null);
            // The backup image lands under the bucket folder "bk" in the SFTP root.
            java.io.File png = new java.io.File(root, "bk/" + activity.storeFile);
            assertTrue(png.exists());
            StartApp.click(activity.findViewById(R.id.delete));
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // Confirms the delete in the dialog the Delete button opened.
            dialog.findViewById(R.id.ok).performClick();
            String deleted = activity.getString(R.string.delete_succed);
            await(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(deleted, ShadowToast.getTextOfLatestToast());
            assertFalse(png.exists());
            // The archive shares storeFile's name with .tar.gz in place of .png, for example
            // "bk/x.png" and "bk/x.tar.gz"; both must be removed.
            assertFalse(new java.io.File(root, "bk/" + activity.storeFile.replace(".png", ".tar.gz")).exists());
            Request info = new Request.Builder().url(UrlConstant.base() + "/api/store/getStoreInfo").post(new FormBody.Builder()
                    .add("shortNo", shortNo).add("mobile", "13000000002").build()).build();
            try (okhttp3.Response response = new OkHttpClient().newCall(info).execute()) {
                // A 404 from getStoreInfo shows the delete also removed the backend's record for
                // this user.
                assertEquals(404, JsonParser.parseString(response.body().string()).getAsJsonObject().get("code").getAsInt());
            }
        } finally {
            // Stops the SFTP server even when an assertion fails.
            sshd.stop();
        }
    }
}
