/*
 * Drives account and settings screens through Robolectric against Backend. It asserts on saved
 * preferences, started intents, toasts and dialogs. Asynchronous work is awaited with waitFor,
 * which idles the main looper and polls a condition for up to ten seconds, while click taps a view
 * and idles once. Most tests first sign in through login, so the screens that follow find the
 * account preferences set.
 */
package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.stub.Backend;
import com.dalnoto.stub.ObjectStore;
import com.dalnoto.utils.AppPrefrenceUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and settings jobs, run against the backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * These fields of App are static and some tests change them: nameIsSavedWithoutAnEndpoint
     * nulls the endpoint, and avatarIsCompressedAndUploaded adds keys. They are therefore rebuilt
     * before every test.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start(0);
        // what SplashActivity takes from /api/oss/list
        EndPoint endPoint = new EndPoint();
        endPoint.setBucketName(Backend.BUCKET);
        endPoint.setEndpoint(Backend.ossEndpoint());
        App.defult_public_oss = endPoint;
        // Tests of the redeem and payment paths assert that isCerCheck stays false, so it must
        // start false.
        App.isCerCheck = false;
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Each round idles the main looper before checking, so callbacks posted by background work run
     * first. After 10000 ms, assertTrue fails the test. The 20 ms sleep gives worker threads time
     * between polls.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** A tap, then the main looper runs (ButterKnife's debounce re-arms there). */
    private static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A missing key reads as "", which is why a cleared account is asserted as an empty shortNo.
     */
    private static String pref(Activity a, String key) {
        return (String) PrefrenceUtils.get(a, key, "");
    }

    /** Signs in with a test number through the login screen; returns the screen it finished on. */
    private static LoginActivity login(String phone) throws InterruptedException {
        // The numbers used with this helper finish the login screen straight after next, with no
        // code step, unlike the number in wrongSmsCodeDoesNotLogIn. Waiting for isFinishing
        // therefore means sign-in completed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("from", SettingActivity.class.getName())).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        click(login.findViewById(R.id.btn_next));
        waitFor(login::isFinishing);
        return login;
    }

    @Test
    public void logInChangeNameAndSignOut() throws Exception {
        LoginActivity login = login("13000000001");
        assertTrue(pref(login, "shortNo").startsWith("@"));
        assertEquals("13000000001", pref(login, "user_phone"));
        assertEquals("86", pref(login, "country_code"));
        assertFalse(pref(login, "userSig").isEmpty());
        // The first sign-in of a number leads to AccountActivity with isRegister true, so the name
        // must be set before leaving.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRegister", false));

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        account.onBackPressed();
        assertFalse("a new user must give a name first", account.isFinishing());
        ((EditText) account.findViewById(R.id.nickName)).setText("alice");
        click(account.findViewById(R.id.save));
        waitFor(account::isFinishing);
        assertEquals("alice", pref(account, "user_name"));

        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class,
                new Intent().putExtra("isRegister", false)).setup().get();
        assertEquals("alice", ((EditText) profile.findViewById(R.id.nickName)).getText().toString());
        click(profile.findViewById(R.id.login_out));
        // Signing out takes two dialogs: the confirm button, then the backup tip, declined. The
        // profile finishes with result code 2 and the stored shortNo cleared.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.delete));
        // the backup tip: sign out without a backup
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cancel));
        waitFor(profile::isFinishing);
        assertEquals(2, shadowOf(profile).getResultCode());
        assertEquals("", pref(profile, "shortNo"));
    }

    @Test
    public void nameIsSavedWithoutAnEndpoint() throws Exception {
        login("13000000002");
        // The endpoint is removed only after sign-in, so saving a name is shown to work without
        // it.
        App.defult_public_oss = null; // the launch got no endpoint list
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent().putExtra("isRegister", false)).setup().get();
        ((EditText) account.findViewById(R.id.nickName)).setText("carol");
        click(account.findViewById(R.id.save));
        waitFor(account::isFinishing);
        assertEquals("carol", pref(account, "user_name"));
    }

    @Test
    public void wrongSmsCodeDoesNotLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345678");
        click(login.findViewById(R.id.btn_next));
        // This number shows the code entry instead of finishing, so the test waits for that layout
        // before typing a code.
        waitFor(() -> login.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.et_code)).setText("wrong");
        click(login.findViewById(R.id.btn_login));
        waitFor(() -> login.getString(R.string.login_code_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", pref(login, "shortNo"));
    }

    @Test
    public void avatarIsCompressedAndUploaded() throws Exception {
        LoginActivity login = login("13000000002");
        // The access keys are stored XXTEA-encrypted under EndPoint.CREDENTIAL_KEY, the form the
        // endpoint fields hold here.
        App.defult_public_oss.setAccessKeyId(XXTEA.encryptToBase64String(ObjectStore.ACCESS_KEY_ID, EndPoint.CREDENTIAL_KEY));
        App.defult_public_oss.setAccessKeySecret(XXTEA.encryptToBase64String(ObjectStore.ACCESS_KEY_SECRET, EndPoint.CREDENTIAL_KEY));
        File picture = new File(login.getCacheDir(), "me.png");
        // A 400 by 300 PNG in the cache serves as the chosen picture.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class,
                new Intent().putExtra("isRegister", false)).setup().get();
        Thread.sleep(500); // the OSS client is built on a thread
        click(account.findViewById(R.id.edit_head));
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
        // The option rows of the chooser dialog are found by their text, and the one reading
        // pic_from_photos is tapped.
        for (int i = 0; i < items.getChildCount(); i++) {
            View item = items.getChildAt(i);
            if (item instanceof TextView && ((TextView) item).getText().toString().equals(account.getString(R.string.pic_from_photos))) {
                click(item);
            }
        }
        Intent pick = shadowOf(account).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
        ImageItem chosen = new ImageItem();
        chosen.path = picture.getAbsolutePath();
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(chosen);
        // Delivers the picker result as if ImageGridActivity returned the PNG. The upload is
        // complete once a contacts file named by the SHA-256 of shortNo exists.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, result));
        File avatar = new File(new AppPaths().getContactsFile(), Hash.getSHA256(pref(account, "shortNo")));
        waitFor(avatar::exists);
    }

    /** Home → Settings → Language, taps a row; returns the Home screen the app goes back to. */
    private static HomeActivity chooseLanguage(HomeActivity home, int row, String systemRow) throws InterruptedException {
        // Each Language row index becomes the saved current_language value. Row 0 is the
        // follow-system row, whose label appears in the language then in use, which is why the
        // caller passes "Follow system" or its Chinese text.
        click(home.findViewById(R.id.home_setting));
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        click(setting.findViewById(R.id.language_layout));
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
        RecyclerView list = language.findViewById(R.id.recycler);
        // Measuring and laying out the RecyclerView makes its rows exist as child views, so
        // getChildAt can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(systemRow, ((TextView) list.getChildAt(0).findViewById(R.id.language)).getText().toString());
        click(list.getChildAt(row));
        // After a tap, the language screen starts a new HomeActivity; that intent is built into
        // the returned screen.
        waitFor(() -> shadowOf(language).peekNextStartedActivity() != null);
        assertEquals(row, (int) AppPrefrenceUtils.get(language, "current_language", 0));
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(language).getNextStartedActivity()).setup().get();
    }

    @Test
    public void switchLanguage() throws Exception {
        login("13000000002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity chinese = chooseLanguage(home, 1, "Follow system");
        assertEquals("设置", ((TextView) chinese.findViewById(R.id.home_setting)).getText().toString());
        // a restart: the process comes up in the system language and App applies the saved one
        App app = App.getInstance();
        Configuration system = new Configuration(app.getResources().getConfiguration());
        system.setLocale(Locale.US);
        app.getResources().updateConfiguration(system, null);
        app.onCreate();
        assertEquals("设置", app.getString(R.string.home_setting));
        // Row 2 switches back to English, and the follow-system label of row 0 is now in Chinese.
        HomeActivity english = chooseLanguage(chinese, 2, "跟随系统");
        assertEquals("Settings", ((TextView) english.findViewById(R.id.home_setting)).getText().toString());
    }

    @Test
    public void languageNotSavedWhenLoggedOut() {
        // Without a signed-in account, a tap on a row saves nothing, leaving current_language at
        // 0, and shows the login_pre toast.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = language.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) AppPrefrenceUtils.get(language, "current_language", 0));
        assertEquals(language.getString(R.string.login_pre), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontSizeIsSavedAndRestored() {
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        click(font.findViewById(R.id.large));
        // Two taps on large end at a scale of 1.5, which a fresh screen shows as "150%".
        click(font.findViewById(R.id.large));
        assertEquals(1.5f, (Float) PrefrenceUtils.get(font, "text_font_size", 1f), 0f);
        FontSizeActivity again = Robolectric.buildActivity(FontSizeActivity.class).setup().get();
        assertEquals("150%", ((TextView) again.findViewById(R.id.size)).getText().toString());
        // the reading screen shows message text at the saved size: 14sp x 1.5
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class).setup().get();
        // The expected size goes through the same sp conversion as the screen, so display density
        // does not affect the comparison.
        float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 21, read.getResources().getDisplayMetrics());
        assertEquals(expected, ((TextView) read.findViewById(R.id.text)).getTextSize(), 0.01f);
    }

    @Test
    public void updateCheckShowsTheDialogForANewerVersion() throws Exception {
        VersionActivity version = Robolectric.buildActivity(VersionActivity.class).setup().get();
        // the app is version 1, as the backend offers by default
        click(version.findViewById(R.id.update));
        // With the default version on offer, the check ends in the update_latest toast. After
        // Backend.setVersion offers a higher one, the same tap leads to the update dialog.
        waitFor(() -> version.getString(R.string.update_latest).equals(ShadowToast.getTextOfLatestToast()));
        Backend.setVersion(100000, "9.9", false, "A newer build", "http://127.0.0.1:1/app.apk");
        click(version.findViewById(R.id.update));
        // the loading dialog shows first; the update dialog follows the answer
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.update_desc) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A newer build", ((TextView) dialog.findViewById(R.id.update_desc)).getText().toString());
    }

    @Test
    public void feedbackWithABadEmailIsNotSent() throws Exception {
        login("13000000002");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.email)).setText("not-an-email");
        ((EditText) feedback.findViewById(R.id.content)).setText("The app is fine");
        // Send is enabled only for a well-formed address. No tap is made, so Backend.feedback must
        // stay empty.
        assertFalse(feedback.findViewById(R.id.send).isEnabled());
        ((EditText) feedback.findViewById(R.id.email)).setText("me@example.org");
        assertTrue(feedback.findViewById(R.id.send).isEnabled());
        assertTrue(Backend.feedback.isEmpty());
    }

    @Test
    public void refusedCertificateLeavesTheGateClosed() throws Exception {
        login("13000000002");
        Backend.addRedeemCode("CODE-1", "M");
        RedeemCodeActivity redeem = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.code)).setText("CODE-1");
        click(redeem.findViewById(R.id.redeem));
        // The loading dialog is held before waiting, so the wait checks that this very dialog
        // closes rather than whatever dialog is latest.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        // the code is good, the certificate server refuses: the loading ends, the screen stays
        waitFor(() -> !loading.isShowing());
        assertFalse(App.isCerCheck);
        assertFalse(redeem.isFinishing());
    }

    @Test
    public void unknownRedeemCodeIsRefused() throws Exception {
        login("13000000002");
        RedeemCodeActivity redeem = Robolectric.buildActivity(RedeemCodeActivity.class).setup().get();
        ((EditText) redeem.findViewById(R.id.code)).setText("NO-SUCH-CODE");
        click(redeem.findViewById(R.id.redeem));
        // An unknown code ends in the redeem_err toast and leaves isCerCheck false.
        waitFor(() -> redeem.getString(R.string.redeem_err).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(App.isCerCheck);
    }

    @Test
    public void settingsOpenTheirScreensAndOfflineMode() throws Exception {
        // When signed out, the account entry leads to LoginActivity.
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(loggedOut.findViewById(R.id.account));
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        login("13000000002");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // entries and screens are paired by index, so the two arrays must keep the same length and
        // order.
        int[] entries = {R.id.account, R.id.redeem_code, R.id.version, R.id.font_size, R.id.permission_list,
                R.id.language_layout, R.id.policy};
        Class<?>[] screens = {AccountActivity.class, RedeemCodeActivity.class, VersionActivity.class,
                FontSizeActivity.class, PermissonListActivity.class, LanguageActivity.class, PolicyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(setting.findViewById(entries[i]));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(setting).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        click(setting.findViewById(R.id.recover));
        // The recover entry opens no screen here; it shows the cer_time_out toast.
        assertEquals(setting.getString(R.string.cer_time_out), ShadowToast.getTextOfLatestToast());

        click(setting.findViewById(R.id.offline_layout));
        shadowOf(Looper.getMainLooper()).idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okbtn));
        // Offline mode is saved only after the confirm dialog. The test waits for off_model and
        // then checks that offline_date was set.
        waitFor(() -> (Boolean) PrefrenceUtils.get(setting, "off_model", false));
        assertFalse(pref(setting, "offline_date").isEmpty());

        click(setting.findViewById(R.id.anony_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okbtn));
        // Anonymous mode is saved straight after its confirm, with no wait.
        assertTrue((Boolean) PrefrenceUtils.get(setting, "is_Anonymous", false));

        // payment: WeChat is not on the device, the licence stays unpaid
        click(setting.findViewById(R.id.account_pay));
        AlertDialog pay = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item of the payment list is the WeChat option. With WeChat absent, it shows
        // pay_no_wechat and isCerCheck stays false.
        pay.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.pay_no_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(App.isCerCheck);
    }

    @Test
    public void chooseACountry() throws Exception {
        ChooseCountryActivity choose = Robolectric.buildActivity(ChooseCountryActivity.class).setup().get();
        ((SearchView) choose.findViewById(R.id.search_bar)).setQuery("Canada", false);
        RecyclerView list = choose.findViewById(R.id.recycler);
        // The search filters to one row. Tapping it returns result code 1 with the country name
        // and its calling code "1".
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        click(list.getChildAt(0).findViewById(R.id.layout));
        assertEquals(1, shadowOf(choose).getResultCode());
        assertEquals("Canada", shadowOf(choose).getResultIntent().getStringExtra("country"));
        assertEquals("1", shadowOf(choose).getResultIntent().getStringExtra("code"));
    }
}
