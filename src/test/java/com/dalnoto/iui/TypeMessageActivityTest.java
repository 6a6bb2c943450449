package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnoto.App;
import com.dalnoto.R;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.DraftsHelper;
import com.dalnoto.netty.UrlConstant;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.FileDecode;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.stub.Backend;
import com.dalnoto.utils.PrefrenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvomex.chip.UniCodeHintType;
import com.zenbetro.filepicker.model.EssFile;
import com.zenbetro.filepicker.util.Const;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TypeMessageActivityTest {
    private String shortNo;

    @Before
    public void login() throws Exception {
        Backend.start(0);
        Request login = new Request.Builder().url(UrlConstant.base() + "/api/user/login").post(new FormBody.Builder()
                .add("phone", "13000000007").add("ccode", "86").add("loginDev", "dev-compose").build()).build();
        JsonObject me;
        try (okhttp3.Response response = new OkHttpClient().newCall(login).execute()) {
            me = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
        shortNo = me.get("shortNo").getAsString();
        Context context = RuntimeEnvironment.getApplication();
        PrefrenceUtils.put(context, "shortNo", shortNo);
        PrefrenceUtils.put(context, "user_phone", "13000000007");
        PrefrenceUtils.put(context, "user_uuid", "dev-compose");
    }

    @After
    public void tearDown() {
        App.defult_public_oss = null;
        Backend.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Idles until the backend's answers have come back and the code image was started. */
    private static Intent waitForNext(TypeMessageActivity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void textWithSubjectPasswordAndReadLimitIsCreated() throws Exception {
        TypeMessageActivity activity = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();
        // a touch on the recipients row's label opens the recipients editor
        idle();
        View label = ((ViewGroup) activity.findViewById(R.id.share_layout)).getChildAt(0);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f, y = at[1] + label.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        assertEquals(ChooseRecipientsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.content_input.setText("Meet at gate 7");
        activity.et_subject.setText("Trip");

        // behind the licence gate ($24): the password sheet
        activity.pswBottomSheetFragment.setGoCreated(false);
        activity.pswBottomSheetFragment.show(activity.getSupportFragmentManager(), "PswBottomSheetFragment");
        idle();
        ((EditText) activity.pswBottomSheetFragment.getView().findViewById(R.id.psw_input)).setText("k3y");
        activity.pswBottomSheetFragment.getView().findViewById(R.id.psw_save).performClick();
        idle();
        assertEquals("k3y", activity.fromPsw);

        // behind the licence gate ($25): the validation sheet, three reads
        activity.validationBottomSheetFragment.show(activity.getSupportFragmentManager(), "ValidationBottomSheetFragment");
        activity.validationBottomSheetFragment.setSetDate(0, 0, "3");
        idle();
        activity.validationBottomSheetFragment.getView().findViewById(R.id.time_cancel).performClick();
        idle();
        assertTrue(activity.isTimeSaved);

        activity.tv_create.performClick();
        Intent shown = waitForNext(activity);
        assertNotNull(shown);
        assertEquals(ShowImgActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("d", shown.getStringExtra("keyModel"));

        ShowImgActivity show = Robolectric.buildActivity(ShowImgActivity.class, shown).setup().get();
        String pic = shown.getStringExtra("pic_confidential");
        assertTrue(new File(pic).length() > 0);
        assertTrue(new File(shown.getStringExtra("pic_social")).length() > 0);
        assertFalse(show.isFinishing());

        Map<UniCodeHintType, ?> read = UniCodeUtils.readUniCode(pic, Hash.getSHA256(shortNo) + "k3y");
        assertEquals("Meet at gate 7", read.get(UniCodeHintType.CONTENT));
        String note = (String) read.get(UniCodeHintType.NOTE);
        assertEquals("Trip", UniCodeUtils.getSubject(note));
        assertEquals(shortNo, UniCodeUtils.getUserShortNo(note));
        assertFalse(UniCodeUtils.getCountNumber(note).isEmpty());
        // without the password only the note comes back
        assertNull(UniCodeUtils.readUniCode(pic, Hash.getSHA256(shortNo)).get(UniCodeHintType.CONTENT));
    }

    @Test
    public void draftSavedOnLeavingComesBack() {
        ActivityController<TypeMessageActivity> controller = Robolectric.buildActivity(TypeMessageActivity.class).setup();
        TypeMessageActivity activity = controller.get();
        activity.content_input.setText("half written");
        activity.et_subject.setText("Plan");

        activity.findViewById(R.id.all_cancle).performClick();
        idle();
        assertFalse(activity.isFinishing());
        activity.getSupportFragmentManager().findFragmentByTag("DraftBottomSheetFragment").getView()
                .findViewById(R.id.save_drafts).performClick();
        idle();
        assertTrue(activity.isFinishing());

        String id = DraftsHelper.getInstance().findAllDrafts().get(0).getCurrentTime();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TypeMessageActivity.class).putExtra("drafts_id", id);
        TypeMessageActivity again = Robolectric.buildActivity(TypeMessageActivity.class, intent).setup().get();
        assertEquals("half written", again.content_input.getText().toString());
        assertEquals("Plan", again.et_subject.getText().toString());
    }

    @Test
    public void attachmentIsPackedEncryptedAndUploaded() throws Exception {
        // the default storage, as SplashActivity takes it from /api/oss/list
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(UrlConstant.base() + "/api/oss/list").post(new FormBody.Builder().build()).build()).execute()) {
            JsonObject res = JsonParser.parseString(response.body().string()).getAsJsonObject();
            App.defult_public_oss = new Gson().fromJson(res.getAsJsonArray("data").get(0), EndPoint.class);
        }
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        byte[] bytes = "not really a png".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        TypeMessageActivity activity = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();
        // behind the licence gate ($27): the picker's result
        ArrayList<EssFile> chosen = new ArrayList<>();
        chosen.add(new EssFile(photo));
        activity.onActivityResult(TypeMessageActivity.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Const.EXTRA_RESULT_SELECTION, chosen));

        activity.tv_create.performClick();
        Intent shown = waitForNext(activity);
        assertNotNull(shown);
        assertTrue(shown.getBooleanExtra("is_attach", false));

        Map<UniCodeHintType, ?> read = UniCodeUtils.readUniCode(shown.getStringExtra("pic_confidential"), Hash.getSHA256(shortNo));
        assertEquals("Please refer to the attachment", read.get(UniCodeHintType.CONTENT));
        String[] attach = UniCodeUtils.getFiles((String) read.get(UniCodeHintType.NOTE)).split("#");
        byte[] stored;
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(attach[4]).build()).execute()) {
            stored = response.body().bytes();
        }
        File tar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.tar.gz");
        Files.write(tar.toPath(), FileDecode.decryptFile(stored, attach[3]));
        ArrayList<File> files = CompressUtil.untarGZip(tar, new File(RuntimeEnvironment.getApplication().getCacheDir(), "a").getAbsolutePath());
        assertEquals("0.png", files.get(0).getName());
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(files.get(0).toPath())));
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void micPressedAgainWhileATakeEndsKeepsTheTake() throws Exception {
        TypeMessageActivity activity = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();
        // behind the login / licence / record permission gates of the mic icon ($22): its granted action
        new TypeMessageActivity$22$2(new TypeMessageActivity$22(activity)).onAction(null);
        idle();
        View sheet = activity.micBottomSheetFragment.getView();
        View mic = sheet.findViewById(R.id.mic_logo);

        // held for a second and a half, let go, and pressed again while the take is being ended
        touch(mic, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1500);
        touch(mic, MotionEvent.ACTION_UP);
        touch(mic, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(mic, MotionEvent.ACTION_UP);
        idle();

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.attachLayout).getVisibility());
        assertFalse(((TextView) sheet.findViewById(R.id.time_count)).getText().toString().isEmpty());
    }

    @Test
    public void emptyMessageIsNotCreated() throws Exception {
        TypeMessageActivity activity = Robolectric.buildActivity(TypeMessageActivity.class).setup().get();

        activity.tv_create.performClick();
        idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
