/*
 * A user logs in against Backend, the settings screen's pay entry is tapped, and WeChat's answer
 * is then played by starting WXPayEntryActivity with a response intent. setUp replaces OkGo's
 * static client with a copy that records every request path, then registers this test on the
 * default EventBus so that onPay collects each MsgEvent message. tearDown reverses both steps.
 * answer checks the dialog text, taps its button and asserts that the screen finishes. The tests
 * then check the posted event, the toast and the stored payment state.
 */
package com.dalnoto.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoto.App;
import com.dalnoto.R;
import com.dalnoto.data.event.MsgEvent;
import com.dalnoto.iui.LoginActivity;
import com.dalnoto.iui.SettingActivity;
import com.dalnoto.iui.ShareActivityTest;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat's answer to a pay request, heard by the settings screen that offered the payment. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    /**
     * Each MsgEvent message in the order onPay received it; the tests read it by index.
     */
    private final List<String> events = new ArrayList<>();
    /** The paths of the app's requests to the backend stand-in. */
    private final List<String> requested = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onPay(MsgEvent event) {
        events.add(event.getMessage());
    }

    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        // Reflection swaps OkGo's private static client for a copy built from it, with an
        // interceptor that records each request's encoded path before passing the request on
        // unchanged.
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(null, OkGo.client().newBuilder().addInterceptor(chain -> {
            requested.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build());
        // Logging in must finish, which the wait on isFinishing ensures, before the settings
        // screen opens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13000000002");
        login.findViewById(R.id.btn_next).performClick();
        ShareActivityTest.await(login::isFinishing);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.account_pay).performClick();
        // Registering last means only events posted after the pay click reach events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        // Null is put back rather than the earlier client, which drops the recording interceptor.
        client.set(null, null);
        Backend.stop();
    }

    /** WeChat answers the pay request by starting this screen; its dialog's button hands the answer on. */
    private static WXPayEntryActivity answer(Intent answer, int shown) {
        // The command-type extra and the errcode extra that the caller passes make up the answer
        // the activity reads.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("_wxapi_command_type", 5)).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // startsWith lets the dialog show more text after the expected string.
        assertTrue(((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString().startsWith(pay.getString(shown)));
        dialog.findViewById(R.id.btn_pos).performClick();
        // Idling runs the work the button posted, such as the event and the toast, before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        return pay;
    }

    @Test
    public void cancelledPaymentLeavesTheLicenceUnpaid() {
        // errcode -2 must give the cancel message and the "pay_cancel" event, and must leave
        // cer_pay_update false.
        WXPayEntryActivity pay = answer(new Intent().putExtra("_wxapi_baseresp_errcode", -2), R.string.pay_cancel);
        assertEquals("pay_cancel", events.get(0));
        assertEquals(pay.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse((Boolean) PrefrenceUtils.get(pay, "cer_pay_update", false));
        // an answer without a code is a failure, not a payment
        answer(new Intent(), R.string.pay_fail);
        // The second answer's event is the second entry in events.
        assertEquals("pay_err", events.get(1));
        assertEquals(pay.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentRunsTheCertificateCheckAgain() throws Exception {
        // Clearing drops the requests made by login and setup, so the wait below sees only
        // requests made after payment.
        requested.clear();
        answer(new Intent().putExtra("_wxapi_baseresp_errcode", 0), R.string.pay_succed);
        assertTrue(events.contains("pay_ok"));
        ShareActivityTest.await(() -> requested.contains("/api/cer/checkCers"));
        // Idling lets the checkCers response be handled before App.isCerCheck is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(App.isCerCheck);
    }
}
