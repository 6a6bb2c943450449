package com.dalnoto.im.thirdpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnoto.netty.UrlConstant;
import com.dalnoto.stub.Backend;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleFCMMsgServiceTest {

    @After
    public void tearDown() {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        Backend.stop();
    }

    @Test
    public void newTokenIsHandedToTheImSession() throws Exception {
        Backend.start(0);
        Request login = new Request.Builder().url(UrlConstant.base() + "/api/user/login").post(new FormBody.Builder()
                .add("phone", "13000000001").add("ccode", "86").add("loginDev", "dev-a").build()).build();
        JsonObject me;
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            me = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        String user = me.get("shortNo").getAsString().substring(1);
        GoogleFCMMsgService service = Robolectric.buildService(GoogleFCMMsgService.class).create().get();

        service.onNewToken("fcm-token-0");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(V2TIMManager.getOfflinePushManager().getToken(user.toUpperCase()));

        V2TIMManager.getInstance().login(user, me.get("userSig").getAsString(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        service.onNewToken("fcm-token-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fcm-token-1", V2TIMManager.getOfflinePushManager().getToken(user.toUpperCase()));
    }
}
