/*
 * Exercises the IM session of a signed-in home screen against the stub backend and IM service
 * under Robolectric. setUp resets the EventBus default instance and starts the backend. It then
 * logs a user in over HTTP, stores the returned identity in preferences and opens HomeActivity.
 * Each test then triggers an event on the backend or IM side and polls with await until the app
 * reacts. await idles the main looper between checks, so callbacks posted to it run. tearDown
 * closes the screens, logs IM out and stops the backend, so each test starts with no session left
 * over.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.stub.Backend;
import com.dalnoto.stub.ImService;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The IM session of a signed-in user on the home screen (issues 14, 19). */
@RunWith(RobolectricTestRunner.class)
public class ImSessionTest {
    /**
     * The application context, whose preferences hold the identity the home screen signs in with.
     */
    private Context context;
    /**
     * The signed-in user's number from the login response; the IM user id is this without its
     * first character, which expiredSignatureLogsInAgain checks in upper case.
     */
    private String shortNo;

    @Before
    public void setUp() throws Exception {
        // screens other test classes left open must not answer this session's events
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        // With the private static defaultInstance set to null, the next EventBus.getDefault()
        // builds a new bus, so subscribers registered on the old one get none of this session's
        // events.
        bus.setAccessible(true);
        bus.set(null, null);
        // Must run before login, which posts to the backend.
        Backend.start(0);
        // Drops any IM user left signed in from before; the outcome is ignored.
        V2TIMManager.getInstance().logout(new NoCallback());
        context = RuntimeEnvironment.getApplication();
        JsonObject me = login("13000000001", "dev-a");
        shortNo = me.get("shortNo").getAsString();
        // The stored user that HomeActivity reads on start; userSig is the IM signature taken from
        // the same login response.
        PrefrenceUtils.put(context, "user_phone", "13000000001");
        PrefrenceUtils.put(context, "country_code", "86");
        PrefrenceUtils.put(context, "user_uuid", "dev-a");
        PrefrenceUtils.put(context, "shortNo", shortNo);
        PrefrenceUtils.put(context, "userSig", me.get("userSig").getAsString());
        // a fresh IM session: Home signs the stored user in
        StartApp.open(Robolectric.buildActivity(HomeActivity.class));
        // Tests start only once the IM login has finished, or setUp fails after await's 10 s.
        await(() -> V2TIMManager.getInstance().getLoginUser() != null);
    }

    @After
    public void tearDown() {
        // Screens are closed before the IM logout and backend stop, so no open screen reacts to
        // the teardown.
        StartApp.closeAll();
        V2TIMManager.getInstance().logout(new NoCallback());
        Backend.stop();
    }

    @Test
    public void messageLandsInHistoryAndShowsBanner() throws Exception {
        // A second account on another device sends the message; its shortNo is put into the note
        // as the sender.
        JsonObject sender = login("13000000002", "dev-b");
        String from = sender.get("shortNo").getAsString();
        // ctime ties the saved secret to the note below, and it also makes the secret unique for
        // each run.
        String ctime = String.valueOf(System.currentTimeMillis());
        String secret = "secret-" + ctime;
        // Saves the secret under the sender, with this user listed in rshortNos, so the receiving
        // side can look it up by the shortNo and ctime carried in the note.
        post("/api/secret/save", "shortNo", from, "loginDev", "dev-b", "ctime", ctime, "content", secret, "rshortNos", shortNo);
        Map<UniCodeHintType, Object> hints = new HashMap<>();
        hints.put(UniCodeHintType.CHARACTER_SET, "utf-8");
        hints.put(UniCodeHintType.MARGIN, 10);
        hints.put(UniCodeHintType.VERSION, "31");
        hints.put(UniCodeHintType.CONTENT, "Meet at noon");
        // The code is sealed with the SHA-256 of that secret, so reading it needs the saved
        // secret.
        hints.put(UniCodeHintType.SECURE_KEY, Hash.getSHA256(secret));
        hints.put(UniCodeHintType.NOTE, "@aa-1@bb@cc" + from + "@dd@eeLunch@ff@gg@hha@ii" + ctime + "@jja");
        String secure = UniCodeUtil.encodeUniCode(hints).getSecureContent();
        // The encoded content is sent as the IM message text; both ids drop their first character,
        // and the returned id is what the history is looked up by.
        String msgId = ImService.send(from.substring(1), shortNo.substring(1), secure);

        // The history entry and the banner popup must both appear within await's 10 s.
        await(() -> MsgHistoryHelper.getInstance().findHistory(msgId) != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        MsgHistory history = MsgHistoryHelper.getInstance().findHistory(msgId);
        // "Lunch" is the text placed after the note's @ee marker; the history stores it as the
        // subject.
        assertEquals("Lunch", history.getSubject());
        assertEquals("share", history.getSource());
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(banner.isShowing());
    }

    @Test
    public void noticeOfTheAdministratorIsShown() throws Exception {
        // A message from the "administrator" account is expected as a dialog whose R.id.content
        // shows the text unchanged.
        ImService.send("administrator", shortNo.substring(1), "Service at noon");
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Service at noon", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void expiredSignatureLogsInAgain() throws Exception {
        String oldSig = (String) PrefrenceUtils.get(context, "userSig", "");
        // Invalidates the current signature on the backend; the app must fetch and store a new
        // userSig and sign IM in again, which the wait checks together.
        Backend.expireSig(shortNo);
        await(() -> !oldSig.equals(PrefrenceUtils.get(context, "userSig", ""))
                && V2TIMManager.getInstance().getLoginUser() != null);
        assertNotEquals(oldSig, PrefrenceUtils.get(context, "userSig", ""));
        assertEquals(shortNo.substring(1).toUpperCase(), V2TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void kickedOffSessionLogsOut() throws Exception {
        // Logging the same phone in from another device ends this session: the app is expected to
        // clear the stored shortNo and leave IM with no user.
        login("13000000001", "dev-other");
        await(() -> "".equals(PrefrenceUtils.get(context, "shortNo", "")));
        assertEquals("", PrefrenceUtils.get(context, "shortNo", ""));
        assertEquals(null, V2TIMManager.getInstance().getLoginUser());
    }

    private static JsonObject login(String phone, String dev) throws Exception {
        // Fails with the whole response as the message when success is false; otherwise returns
        // its "data" object.
        JsonObject res = post("/api/user/login", "phone", phone, "ccode", "86", "loginDev", dev);
        assertTrue(res.toString(), res.get("success").getAsBoolean());
        return res.getAsJsonObject("data");
    }

    private static JsonObject post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // kv holds name, value pairs in turn; an odd count throws ArrayIndexOutOfBoundsException
        // at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request request = new Request.Builder().url(com.dalnoto.netty.UrlConstant.base() + path).post(form.build()).build();
        // try-with-resources closes the response; a body that is not a JSON object makes the parse
        // throw.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round idles the main looper and then sleeps 20 ms, so work on background threads
        // can post its result before the next check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more; if it still fails after the deadline,
        // assertNotNull(null) fails the test.
        assertNotNull(condition.getAsBoolean() ? "" : null);
    }

    /**
     * Ignores both outcomes of the IM logout calls.
     */
    private static class NoCallback implements com.tencent.imsdk.v2.V2TIMCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    }
}
