/*
 * Tests adding an FTP storage account. A real FTP server from CloudPeers runs on a free port while
 * the test walks the storage settings screen's add dialog to the FTP item, then fills in and saves
 * the edit screen that item starts. Success is judged by the screen finishing, its result code,
 * and the stored CloudBean, whose access key decrypts back to the user name. A second test types
 * into the password field through an InputConnection, the way a keyboard does.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.CloudPeers;

import org.apache.ftpserver.FtpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditFtpCloudActivityTest {
    /**
     * Root folder for the FTP server, removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Depth-first search of a view tree for the first TextView whose text equals the given string;
     * returns null when nothing matches. It finds the dialog item by its label.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Cloud storage → add → FTP: the account is tested on the server and then stored. */
    @Test
    public void addAndVerifyFtpAccount() throws Exception {
        // Picks the port before starting the server, because the same number must be typed into
        // the port field.
        int port = CloudPeers.freePort();
        FtpServer ftp = CloudPeers.startFtp(tmp.newFolder("ftp"), "u2", "pw", port);
        try {
            OssSettingActivity settings = Robolectric.buildActivity(OssSettingActivity.class).setup().get();
            settings.findViewById(R.id.add).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Searches the add dialog's decor view for the item labelled ftp_add.
            View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.ftp_add));
            assertNotNull(item);
            item.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The FTP item starts the edit screen for a result; the test builds that screen from
            // the same intent.
            Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;

            EditFtpCloudActivity edit = Robolectric.buildActivity(EditFtpCloudActivity.class, intent).setup().get();
            ((EditText) edit.findViewById(R.id.nickName)).setText("my ftp");
            ((EditText) edit.findViewById(R.id.endpoint)).setText("127.0.0.1");
            ((EditText) edit.findViewById(R.id.port)).setText(String.valueOf(port));
            ((EditText) edit.findViewById(R.id.key)).setText("u2");
            ((EditText) edit.findViewById(R.id.secret)).setText("pw");
            edit.findViewById(R.id.ok).performClick();
            // Up to 200 rounds of an idle and a real 50 ms sleep, about 10 s, so work outside the
            // main looper, such as contacting the FTP server, can finish.
            for (int i = 0; i < 200 && !edit.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(edit.isFinishing());
            // 1002 is the result code the edit screen sets after a successful save.
            assertEquals(1002, shadowOf(edit).getResultCode());
            CloudBean saved = null;
            // Keeps the last bean of type "ftp"; only the one just saved is expected.
            for (CloudBean b : CloudBeanHelper.getInstance().findAllContacts()) {
                if ("ftp".equals(b.getType())) {
                    saved = b;
                }
            }
            assertNotNull(saved);
            assertEquals("my ftp", saved.getNick_name());
            // The access key is stored encrypted under CREDENTIAL_KEY and decrypts back to the
            // user name typed.
            assertEquals("u2", XXTEA.decryptBase64StringToString(saved.getAccess_key(), EndPoint.CREDENTIAL_KEY));
        } finally {
            // Stops the FTP server even when an assertion fails.
            ftp.stop();
        }
    }

    /** An "@" typed on the keyboard into the password is refused with a warning. */
    @Test
    public void typedAtSignInPasswordIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditFtpCloudActivity.class).putExtra("type", "create");
        EditFtpCloudActivity edit = Robolectric.buildActivity(EditFtpCloudActivity.class, intent).setup().get();
        EditText secret = edit.findViewById(R.id.secret);
        // Composing and then finishing commits "@" as a soft keyboard would; the field should
        // reject it, stay empty and show the ftp_psw_err toast.
        InputConnection ic = secret.onCreateInputConnection(new EditorInfo());
        ic.setComposingText("@", 1);
        ic.finishComposingText();
        assertEquals("", secret.getText().toString());
        assertEquals(edit.getString(R.string.ftp_psw_err), ShadowToast.getTextOfLatestToast());
    }
}
