package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalnoto.R;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @After
    public void tearDown() {
        V2TIMManager.getInstance().logout(new Quiet());
        Backend.stop();
    }

    private static class Quiet implements V2TIMCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    }

    private static JsonObject login(String phone) throws Exception {
        Request login = new Request.Builder().url(UrlConstant.base() + "/api/user/login").post(new FormBody.Builder()
                .add("phone", phone).add("ccode", "86").add("loginDev", "dev-" + phone).build()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void codeIsSentInTheAppToAShortNumber() throws Exception {
        Backend.start(0);
        JsonObject a = login("13000000021");
        JsonObject b = login("13000000022");
        String shortA = a.get("shortNo").getAsString();
        String shortB = b.get("shortNo").getAsString();
        Context context = RuntimeEnvironment.getApplication();
        PrefrenceUtils.put(context, "shortNo", shortA);
        V2TIMManager.getInstance().login(shortA.substring(1), a.get("userSig").getAsString(), new Quiet());
        shadowOf(Looper.getMainLooper()).idle();
        String note = "@aa@bb@cc13000000021" + shortA + "@dd@eeHi@ff@gg@hhb@ii1766000000000@jjc";
        String pic = UniCodeUtils.writeRncrygramCode("", "hello B", Hash.getSHA256(shortA), note,
                context.getCacheDir().getAbsolutePath(), context, "Hi").getPicPath();
        Intent intent = new Intent(context, ShareActivity.class).putExtra("pic_path", pic)
                .putExtra("is_attach", false).putExtra("phoneFrom", shortA).putExtra("subject", "Hi");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();

        share.user_input.setText(shortB + " ");
        share.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(share.isFinishing());

        List<String> received = new ArrayList<>();
        V2TIMManager.getInstance().logout(new Quiet());
        V2TIMManager.getInstance().addSimpleMsgListener(new V2TIMSimpleMsgListener() {
            @Override
            public void onRecvC2CTextMessage(String msgID, V2TIMUserInfo sender, String text) {
                received.add(text);
            }
        });
        V2TIMManager.getInstance().login(shortB.substring(1), b.get("userSig").getAsString(), new Quiet());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, received.size());
        Map<UniCodeHintType, ?> read = UniCodeUtil.decodeSecureContent(received.get(0), Hash.getSHA256(shortA));
        assertEquals("hello B", read.get(UniCodeHintType.CONTENT));
    }
}
