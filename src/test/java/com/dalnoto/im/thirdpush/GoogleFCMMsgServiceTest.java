/*
 * Checks that push tokens given to GoogleFCMMsgService reach the IM offline push manager for the
 * signed-in user. The test starts Backend, hands the service a first token before anyone is signed
 * in, then signs in through LoginActivity. It looks up the token by the saved shortNo without its
 * first character. A second token is then given while signed in and must replace the first.
 */
package com.dalnoto.im.thirdpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dalnoto.R;
import com.dalnoto.iui.LoginActivity;
import com.dalnoto.iui.ShareActivityTest;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleFCMMsgServiceTest {

    @After
    public void tearDown() {
        // IM logout and Backend stop run after each test, so the next one starts with no IM
        // session and no server.
        V2TIMManager.getInstance().logout(new ShareActivityTest.Quiet());
        Backend.stop();
    }

    /** A token issued before sign-in reaches IM once IM sign-in succeeds; a later one at once. */
    @Test
    public void newTokenIsHandedToTheImSession() throws Exception {
        Backend.start(0);
        GoogleFCMMsgService service = Robolectric.buildService(GoogleFCMMsgService.class).create().get();
        service.onNewToken("fcm-token-0");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13000000001");
        login.findViewById(R.id.btn_next).performClick();
        ShareActivityTest.await(login::isFinishing);
        // The saved shortNo begins with "@", so dropping the first character gives the IM user id
        // the token is stored under.
        String user = ((String) PrefrenceUtils.get(login, "shortNo", "")).substring(1);
        // Running the main looper lets the hand-off posted after sign-in finish before the token
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fcm-token-0", V2TIMManager.getOfflinePushManager().getToken(user));

        service.onNewToken("fcm-token-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fcm-token-1", V2TIMManager.getOfflinePushManager().getToken(user));
    }
}
