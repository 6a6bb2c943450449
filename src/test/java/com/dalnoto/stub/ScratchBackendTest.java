package com.dalnoto.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.data.data.EndPoint;
import com.google.gson.*;
import com.tencent.imsdk.v2.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchBackendTest {
    static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.base() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        String s = new String(Backend.readAll(c.getInputStream()), StandardCharsets.UTF_8);
        System.out.println(path + " -> " + s);
        return JsonParser.parseString(s).getAsJsonObject();
    }

    @Test
    public void all() throws Exception {
        Backend.start(0);
        JsonObject ep = post("/api/oss/list", "").getAsJsonArray("data").get(0).getAsJsonObject();
        System.out.println(XXTEA.decryptBase64StringToString(ep.get("accessKeyId").getAsString(), EndPoint.CREDENTIAL_KEY));
        JsonObject a = post("/api/user/login", "phone=13000000001&ccode=86&loginDev=dev1").getAsJsonObject("data");
        String sa = URLEncoder.encode(a.get("shortNo").getAsString(), "UTF-8");
        post("/api/store/upload", "shortNo=" + sa + "&loginDev=dev1&storeType=oss&storeUrl=http%3A%2F%2Fx&bucketName=b&endpoint=e&fileName=f.png");
        String body = post("/api/store/getStoreInfo", "shortNo=" + sa + "&mobile=13000000001").toString();
        org.json.JSONObject j = new org.json.JSONObject(body).getJSONObject("data");
        System.out.println("storeTime class " + j.get("storeTime").getClass());
        post("/app/getNewVersion", "appEnName=Dalnoto");
        V2TIMManager.getInstance().initSDK(RuntimeEnvironment.getApplication(), 1, new V2TIMSDKConfig());
        List<String> got = new ArrayList<>();
        V2TIMManager.getInstance().addIMSDKListener(new V2TIMSDKListener() {
            @Override public void onUserSigExpired() { got.add("expired"); }
            @Override public void onKickedOffline() { got.add("kicked"); }
        });
        V2TIMCallback cb = new V2TIMCallback() {
            public void onSuccess() { got.add("login ok"); }
            public void onError(int c, String d) { got.add("login " + c); }
        };
        V2TIMManager.getInstance().login(a.get("shortNo").getAsString().substring(1), a.get("userSig").getAsString(), cb);
        shadowOf(Looper.getMainLooper()).idle();
        Backend.expireSig(a.get("shortNo").getAsString());
        shadowOf(Looper.getMainLooper()).idle();
        V2TIMManager.getInstance().login(a.get("shortNo").getAsString().substring(1), a.get("userSig").getAsString(), cb);
        shadowOf(Looper.getMainLooper()).idle();
        String sig = post("/api/tencent/getSign", "shortNo=" + sa + "&loginDev=dev1&mobile=13000000001").get("data").getAsString();
        V2TIMManager.getInstance().login(a.get("shortNo").getAsString().substring(1), sig, cb);
        shadowOf(Looper.getMainLooper()).idle();
        post("/api/user/login", "phone=13000000001&ccode=86&loginDev=dev9");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("IM: " + got);
        Backend.stop();
    }
}
