package com.dalnoto.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.data.event.MsgEvent;
import com.dalnoto.utils.PrefrenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onPay(MsgEvent event) {
        events.add(event.getMessage());
    }

    @Test
    public void cancelledPaymentLeavesTheLicenceUnpaid() {
        EventBus.getDefault().register(this);
        // WeChat's answer to a pay request, as it starts this screen
        Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(pay.getString(R.string.pay_cancel), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        dialog.findViewById(R.id.btn_pos).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        assertEquals("pay_cancel", events.get(0));
        assertFalse((Boolean) PrefrenceUtils.get(pay, "cer_pay_update", false));
        EventBus.getDefault().unregister(this);
    }
}
