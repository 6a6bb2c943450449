/*
 * Shared end-to-end helpers and tests for sending a code inside the app. login posts a phone to
 * the backend's login API and returns the data object holding shortNo and userSig. signIn stores
 * that user in preferences and logs the IM SDK in. shareInTheApp writes a code picture and presses
 * ShareActivity's send button. await is the common wait: it idles the main looper and sleeps until
 * a condition holds or ten seconds pass. Receiving tests sign the sender out, wipe local history
 * and sign the receiver in, then wait for one unread row and decode it with the SHA-256 of the
 * sender's short number.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.MsgHistory;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @After
    public void tearDown() {
        // The logout result is dropped, so tearDown also works after a test that never signed in.
        V2TIMManager.getInstance().logout(new Quiet());
        Backend.stop();
    }

    /**
     * A callback that drops both outcomes, for logins and logouts whose result the tests don't
     * check. It is public, and RecordListsTest uses it too.
     */
    public static class Quiet implements V2TIMCallback {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    }

    static JsonObject login(String phone) throws Exception {
        // The form sends the phone, country code 86 and loginDev "dev-" plus the phone. signIn
        // stores the same dev- string as user_uuid.
        Request login = new Request.Builder().url(UrlConstant.base() + "/api/user/login").post(new FormBody.Builder()
                .add("phone", phone).add("ccode", "86").add("loginDev", "dev-" + phone).build()).build();
        // try-with-resources closes the response after its body is read in full. The data member
        // is returned, or null if the reply has none.
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * A writes a code for no one and sends it in the app to B, a new short number, then the same code to D;
     * then A signs out and B signs in on this device, where B's IM messages come in. Returns A's short number.
     */
    static String sendToNewNumberThenReceiverSignsIn() throws Exception {
        Backend.start(0);
        // 021 is A, 022 is B, and 024 (the D of the doc comment) gets a second send of the same
        // code.
        JsonObject a = login("13000000021");
        JsonObject b = login("13000000022");
        String shortA = a.get("shortNo").getAsString();
        Context context = RuntimeEnvironment.getApplication();
        signIn(context, "13000000021", a);
        sendInTheApp("13000000021", a, b.get("shortNo").getAsString());
        sendInTheApp("13000000021", a, login("13000000024").get("shortNo").getAsString());
        // A's IM session is ended before B's login, so the session on this SDK instance is B's
        // when the messages come in.
        V2TIMManager.getInstance().logout(new Quiet());
        MsgHistoryHelper.getInstance().deleteAllHistory(); // B's device holds none of A's history
        signIn(context, "13000000022", b);
        return shortA;
    }

    /** The user signed in here writes "hello B" in a code for no one and sends it in the app to the short number. */
    static void sendInTheApp(String phone, JsonObject user, String to) throws Exception {
        // The method reference calls shareInTheApp once and then polls isFinishing on that one
        // activity; the tests treat a finished share screen as a sent message.
        await(shareInTheApp(phone, user, to)::isFinishing);
    }

    /**
     * The activity is returned without waiting, so a caller can check the screen and toast after a
     * failed send.
     */
    static ShareActivity shareInTheApp(String phone, JsonObject user, String to) {
        Context context = RuntimeEnvironment.getApplication();
        String shortNo = user.get("shortNo").getAsString();
        // The note joins the sender's phone and short number into a fixed template, with subject
        // Hi.
        String note = "@aa@bb@cc" + phone + shortNo + "@dd@eeHi@ff@gg@hhb@ii1766000000000@jjc";
        // The key is the SHA-256 of the sender's short number, the same key the receiving tests
        // pass to decodeSecureContent.
        String pic = UniCodeUtils.writeRncrygramCode("", "hello B", Hash.getSHA256(shortNo), note,
                context.getCacheDir().getAbsolutePath(), context, "Hi").getPicPath();
        // The extras give the picture path, no attachment, the sender's short number as phoneFrom,
        // and the subject Hi.
        Intent intent = new Intent(context, ShareActivity.class).putExtra("pic_path", pic)
                .putExtra("is_attach", false).putExtra("phoneFrom", shortNo).putExtra("subject", "Hi");
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        // The recipient is typed as the short number followed by a space, the same form used for C
        // in the re-share test.
        share.user_input.setText(to + " ");
        share.findViewById(R.id.send).performClick();
        return share;
    }

    static void signIn(Context context, String phone, JsonObject user) {
        String shortNo = user.get("shortNo").getAsString();
        // This stores the short number, the phone and the same dev- id that login sent as
        // loginDev.
        PrefrenceUtils.put(context, "shortNo", shortNo);
        PrefrenceUtils.put(context, "user_phone", phone);
        PrefrenceUtils.put(context, "user_uuid", "dev-" + phone);
        // The IM user id is the short number without its first character, so "@AB12CD" becomes
        // "AB12CD".
        V2TIMManager.getInstance().login(shortNo.substring(1), user.get("userSig").getAsString(), new Quiet());
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each idle, so a condition that already holds returns at
        // once. The 20 ms sleeps give background threads time to finish.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more, so a timeout fails the test with an AssertionError
        // instead of returning quietly.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void codeSentInTheAppToANewNumberIsReadByIt() throws Exception {
        String shortA = sendToNewNumberThenReceiverSignsIn();
        // B must end up with exactly one unread row.
        await(() -> MsgHistoryHelper.getInstance().getUnreadHistroyCount() == 1);

        MsgHistory got = MsgHistoryHelper.getInstance().findAllUnreadHistory(0).get(0);
        assertEquals(shortA, got.getShortNo());
        assertEquals("Hi", got.getSubject());
        // The code content is decoded with the SHA-256 of A's short number, and it must give back
        // A's text.
        Map<UniCodeHintType, ?> read = UniCodeUtil.decodeSecureContent(got.getCodeContent(), Hash.getSHA256(shortA));
        assertEquals("hello B", read.get(UniCodeHintType.CONTENT));
    }

    @Test
    public void sendToAnUnknownNumberIsNotReportedSent() throws Exception {
        Backend.start(0);
        JsonObject a = login("13000000021");
        signIn(RuntimeEnvironment.getApplication(), "13000000021", a);
        // "@ZZZZZZ" was never logged in, so the send has no known receiver.
        ShareActivity share = shareInTheApp("13000000021", a, "@ZZZZZZ");
        String netErr = share.getString(R.string.net_err);
        await(() -> netErr.equals(ShadowToast.getTextOfLatestToast()));
        // One more idle after the toast lets anything the failure posted run before the screen is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(netErr, ShadowToast.getTextOfLatestToast());
        // The error toast is still the latest one, and the share screen stays open, so the failed
        // send is not treated as sent.
        assertFalse(share.isFinishing());
    }

    /** B shares on from the read screen to C, a new number; C reads it with its sender's key, as the app does. */
    @Test
    public void reShareFromTheReadScreenIsReadByItsReceiver() throws Exception {
        sendToNewNumberThenReceiverSignsIn();
        await(() -> MsgHistoryHelper.getInstance().getUnreadHistroyCount() == 1);
        Context context = RuntimeEnvironment.getApplication();
        // B's short number is read back from what signIn stored under shortNo.
        String shortB = (String) PrefrenceUtils.get(context, "shortNo", "");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnreadListActivity unread = Robolectric.buildActivity(UnreadListActivity.class).setup().visible().get();
        RecordListsTest.laidOut(unread).getChildAt(0).findViewById(R.id.layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each started Intent is fed into the next buildActivity, which chains unread list, read
        // screen and share screen as the app does.
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, shadowOf(unread).getNextStartedActivity()).setup().get();
        read.findViewById(R.id.share).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        // C logs in for the first time here, after B has read the message, so C is a new number
        // when the share is sent.
        JsonObject c = login("13000000023");
        share.user_input.setText(c.get("shortNo").getAsString() + " ");
        share.findViewById(R.id.send).performClick();
        await(share::isFinishing);

        // This is the same hand-over as in the helper: B signs out, local history is wiped and C
        // signs in.
        V2TIMManager.getInstance().logout(new Quiet());
        MsgHistoryHelper.getInstance().deleteAllHistory();
        signIn(context, "13000000023", c);
        await(() -> MsgHistoryHelper.getInstance().getUnreadHistroyCount() == 1);
        MsgHistory got = MsgHistoryHelper.getInstance().findAllUnreadHistory(0).get(0);
        assertEquals(shortB, got.getShortNo());
        // The row's sender is B, and B's key decodes it to the text A wrote.
        Map<UniCodeHintType, ?> text = UniCodeUtil.decodeSecureContent(got.getCodeContent(), Hash.getSHA256(got.getShortNo()));
        assertEquals("hello B", text.get(UniCodeHintType.CONTENT));
    }
}
