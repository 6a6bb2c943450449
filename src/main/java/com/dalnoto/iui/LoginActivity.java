/*
 * Runs a phone sign-in in steps. The fragment's onNext stores the number and prefix, then either
 * calls login directly for two fixed numbers or shows the code field. submitCode sends the code to
 * SMSSDK, whose handler calls login when the code is accepted. login posts a signed request whose
 * callback saves the user to prefs and calls loginIm, and BaseActivity answers through
 * onLoginSucced or onReloginPage. The SMS handler is registered in onFindView and unregistered in
 * onDestroy.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.iui.fragment.LoginPhoneFragment;
import com.dalnoto.netty.NettyService;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in with a phone number: LoginPhoneFragment takes the number (and asks for the SMS code),
 * this screen takes the code and checks it with SMSSDK, then logs in or registers on the server
 * (/api/user/login), stores the user's prefs, logs in to IM (BaseActivity.loginIm) and hands the
 * sign-in to the socket channel (NettyService). A new user
 * goes on to AccountActivity to give a name. The test numbers of LoginPhoneFragment skip the SMS.
 */
public class LoginActivity extends BaseActivity implements LoginPhoneFragment.OnNextListener {
    /**
     * Key of the XXTEA signature over the phone number followed by the timestamp sent in the same
     * request.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private LinearLayout code_layout;
    private EditText et_code;
    private TextView tv_code_hint;
    private LoginPhoneFragment phoneFragment;
    private EventHandler eventHandler;
    /**
     * Set by onNext and read by submitCode and login, so both stay null until the fragment reports
     * a number.
     */
    private String phone;
    private String prefix;

    @Override
    protected int getContentResId() {
        return R.layout.login_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        initStatusBar();
        code_layout = findViewById(R.id.code_layout);
        et_code = findViewById(R.id.et_code);
        tv_code_hint = findViewById(R.id.code_hint);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_login).setOnClickListener(v -> submitCode());
        phoneFragment = new LoginPhoneFragment();
        phoneFragment.setNextListener(this);
        // commitNow attaches the fragment at once, so it is in place before onFindView returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_container, phoneFragment).commitNow();
        eventHandler = new CodeHandler();
        // CodeHandler moves its callbacks onto the main thread before touching views.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onNext(String phone, String prefix, String countryName) {
        this.phone = phone;
        this.prefix = prefix;
        // These two numbers skip the SMS code and go straight to the server login.
        if (phone.equals("13000000001") || phone.equals("13000000002")) {
            login();
            return;
        }
        // The hint shows the full number, e.g. prefix 44 and number 7000 give "+44 7000".
        tv_code_hint.setText(getString(R.string.login_code_sent, "+" + prefix + " " + phone));
        code_layout.setVisibility(View.VISIBLE);
        et_code.requestFocus();
    }

    private void submitCode() {
        String code = et_code.getText().toString().trim();
        // An empty code only shows a warning; nothing is sent.
        if (StringUtils.isEmpty(code)) {
            Toasty.warning(this, getStr(R.string.login_code_hint)).show();
            return;
        }
        // The loading indicator stays until CodeHandler or login's callbacks hide it.
        showLoading();
        SMSSDK.submitVerificationCode(prefix, phone, code);
    }

    /** SMSSDK's answer to submitVerificationCode (event 3), on the main thread. */
    private class CodeHandler extends EventHandler {
        @Override
        public void afterEvent(int event, int result, Object data) {
            // Events other than the code check are ignored here.
            if (event != 3) {
                return;
            }
            runOnUiThread(() -> {
                // -1 counts as an accepted code; any other result hides loading and shows the code
                // error.
                if (result == -1) {
                    login();
                } else {
                    hideLoading();
                    Toasty.error(LoginActivity.this, getStr(R.string.login_code_err)).show();
                }
            });
        }
    }

    /** Logs in, or registers a number the server does not know. */
    final void login() {
        if (!Utils.isNetworkAvailable(this)) {
            Toasty.error(this, getStr(R.string.net_work_fail)).show();
            return;
        }
        showLoading();
        // The signature covers the number and this time, e.g. number 7000 at time 123 signs
        // "7000123", tying each request to its time.
        long time = NowTime.now();
        // A fresh random id for each attempt; the callback carries it so it can be stored as
        // user_uuid only when the login succeeds.
        String loginDev = UUID.randomUUID().toString();
        // tag(this) ties the request to this activity so OkGo can cancel it by tag.
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/login")
                .tag(this)
                .params("phone", phone)
                .params("ccode", prefix)
                .params("loginDev", loginDev)
                .params("timeZone", TimeUtil.getTimeZone())
                .params("time", time)
                .params("sign", XXTEA.encryptToBase64String(phone + time, SIGN_KEY))
                .execute(new LoginCallback(loginDev));
    }

    private class LoginCallback extends StringCallback {
        private final String loginDev;

        LoginCallback(String loginDev) {
            this.loginDev = loginDev;
        }

        @Override
        public void onSuccess(Response<String> response) {
            TLog.d("-----login: " + response.body());
            try {
                JSONObject json = new JSONObject(response.body());
                JSONObject data = json.optJSONObject("data");
                // When success is false or data is missing, the server's msg is shown, or the
                // generic failure text if msg is empty.
                if (!json.getBoolean("success") || data == null) {
                    hideLoading();
                    String msg = json.optString("msg");
                    Toasty.error(LoginActivity.this, StringUtils.isEmpty(msg) ? getStr(R.string.login_fail) : msg).show();
                    return;
                }
                // userSig and shortNo are required (getString throws and lands in the catch),
                // while name and note fall back to empty strings through optString.
                String userSig = data.getString("userSig");
                PrefrenceUtils.put(mContext, "user_phone", phone);
                PrefrenceUtils.put(mContext, "country_code", prefix);
                PrefrenceUtils.put(mContext, "user_uuid", loginDev);
                PrefrenceUtils.put(mContext, "shortNo", data.getString("shortNo"));
                PrefrenceUtils.put(mContext, "userSig", userSig);
                PrefrenceUtils.put(mContext, "user_name", data.optString("name"));
                PrefrenceUtils.put(mContext, "user_note", data.optString("note"));
                // isNew, false when absent, goes to loginIm as its second argument.
                loginIm(userSig, data.optBoolean("isNew"));
            } catch (JSONException e) {
                hideLoading();
                Toasty.error(LoginActivity.this, getStr(R.string.login_fail)).show();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // A failed request hides loading and shows the network error, with nothing stored.
            super.onError(response);
            hideLoading();
            Toasty.error(LoginActivity.this, getStr(R.string.net_work_err)).show();
        }
    }

    @Override
    public void onLoginSucced(boolean isRegister) {
        hideLoading();
        // Posted as sticky, so subscribers that register later still receive the "register" event.
        EventBus.getDefault().postSticky(new Message("register"));
        startService(new Intent(this, NettyService.class));
        // A new user is sent to AccountActivity with isRegister set; in every case this screen
        // then finishes with RESULT_OK.
        if (isRegister) {
            Intent intent = new Intent(this, AccountActivity.class);
            intent.putExtra("isRegister", true);
            startActivity(intent);
        }
        setResult(RESULT_OK);
        finish();
    }

    /** IM login failed (the prefs were cleared by BaseActivity): start again from the number. */
    @Override
    public void onReloginPage() {
        hideLoading();
        // Clearing the code and hiding its field returns the screen to the number step.
        et_code.setText("");
        code_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onFindView.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
