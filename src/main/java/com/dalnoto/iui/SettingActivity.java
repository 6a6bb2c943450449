/*
 * Settings screen that shows the signed-in account number, app version and language, toggles
 * offline and anonymous modes, deletes the account on the server, and opens the related screens.
 * The account number `shortNo`, read from preferences, gates most actions: when it is empty,
 * toggles are forced off and a login warning or the login screen is shown. Offline, online and
 * delete requests are OkGo POSTs signed by XXTEA-encrypting the phone joined with the request
 * time. On success they update preferences and the switch and label; on failure they put the
 * switch back. Account changes made elsewhere reach this screen as sticky EventBus messages while
 * it is started, or through `onActivityResult` request codes 1 (login) and 2 (account).
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.LocationTool;
import com.dalnoto.seal.PayWayUtils;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.AppPrefrenceUtils;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.CreatedProgressDialog;
import com.dalnoto.widght.TipMsgDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.upload.UploadTask;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the app bar offset listener so that it can swap between the header close icon and the
 * toolbar close icon as the header collapses.
 */
public class SettingActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Key passed to XXTEA for the "sign" parameter of all three requests. The server is expected
     * to check sign against the same phone-plus-time string built with this key.
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @BindView(R.id.anony_layout)
    LinearLayout anonymous_layout;
    @BindView(R.id.close)
    ImageView iv_close;
    @BindView(R.id.user)
    TextView tv_user;
    @BindView(R.id.version_code)
    TextView tv_version;
    @BindView(R.id.sw_offline)
    Switch sw_offline;
    @BindView(R.id.sw_anonymous)
    Switch sw_anonymous;
    @BindView(R.id.off_model)
    TextView tv_offline;
    @BindView(R.id.anonymous_model)
    TextView tv_anonymous;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    /**
     * Not bound by ButterKnife, because it sits inside the toolbar layout. It is looked up from
     * the toolbar in `onFindView`.
     */
    private ImageView tool_close;

    /**
     * Scroll threshold in percent. At or above it the toolbar close icon is shown; below it the
     * header close icon is shown.
     */
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;
    @BindView(R.id.flexible_example_appbar)
    AppBarLayout appbar;
    @BindView(R.id.language)
    TextView tv_language;
    /**
     * Cached account number, where the empty string means logged out. It is re-read from
     * preferences in `onFindView`, `receiveEventBus` and `onActivityResult`, so click handlers see
     * logins and logouts made on other screens.
     */
    String shortNo;
    @BindView(R.id.offline_layout)
    LinearLayout offline_layout;

    /**
     * Records which close icon is currently visible, so visibility is only changed when the scroll
     * percentage crosses the threshold, not on every offset callback.
     */
    private boolean mIsImageHidden;
    /**
     * Total scroll range of the app bar. It stays 0 until the first offset callback fills it in.
     */
    private int mMaxScrollSize;
    @BindView(R.id.payway)
    TextView tv_payway;
    private UploadTask<String> task_backup;
    private UploadListener uploadListener_backup;
    private CreatedProgressDialog dialog;
    @BindView(R.id.code)
    TextView tv_code;

    /**
     * The back and close views both just finish this screen.
     */
    @OnClick({R.id.back,R.id.close})
    public void onBackAction() {
        finish();
    }

    @Override
    protected int getContentResId() {
        return R.layout.setting_new_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding must run before any `@BindView` field below is touched; otherwise those fields
        // are still null.
        ButterKnife.bind(this);
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        appbar.addOnOffsetChangedListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View view) {
            SettingActivity.this.finish();
        }});

        // Found inside the toolbar rather than the activity layout, because the icon is part of
        // the toolbar's own view tree.
        tool_close=(ImageView)toolbar.findViewById(R.id.tool_close);
        // Restores both switches and their on/off labels from the stored "off_model" and
        // "is_Anonymous" flags, each defaulting to false.
        boolean offline = (Boolean) PrefrenceUtils.get(this, "off_model", false);
        sw_offline.setChecked(offline);
        boolean anonymous = (Boolean) PrefrenceUtils.get(this, "is_Anonymous", false);
        sw_anonymous.setChecked(anonymous);
        tv_anonymous.setText(anonymous ? R.string.on : R.string.off);
        tv_offline.setText(offline ? R.string.on : R.string.off);

        // The row's click branches on the switch's current state: checked (offline on) asks the
        // server to go online, unchecked asks to go offline. The switch and label are set
        // afterwards by the request callbacks, not here.
        offline_layout.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View view) {
            // Logged out: offline mode cannot be turned on, so the switch is forced off and a
            // login warning is shown.
            if (StringUtils.isEmpty(shortNo)) {
                Toasty.warning(SettingActivity.this, R.string.login_pre).show();
                sw_offline.setChecked(false);
            } else {
                if (sw_offline.isChecked()) {
                    onLineModel();
                } else {
                    offline();
                }
            }
        }});

        // Turning anonymous mode off is purely local and immediate. Turning it on goes through
        // `anonymous()`, which may first show a confirmation dialog.
        anonymous_layout.setOnClickListener(new View.OnClickListener() {@Override
        public void onClick(View view) {
            if (StringUtils.isEmpty(shortNo)) {
                Toasty.warning(SettingActivity.this, R.string.login_pre).show();
                sw_anonymous.setChecked(false);
            } else {
                if (sw_anonymous.isChecked()) {
                    tv_anonymous.setText(R.string.off);
                    sw_anonymous.setChecked(false);
                    PrefrenceUtils.put(SettingActivity.this, "is_Anonymous", false);
                } else {
                    anonymous();
                }
            }
        }});

        // With no account the user label keeps the text from the layout.
        if (!StringUtils.isEmpty(shortNo)) {
            tv_user.setText(shortNo);
        }
    }

    @Override
    protected void onApplyData() {
        super.onApplyData();

        tv_version.setText(Utils.getVersionName(this));

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The range is cached on the first callback and not read again, so later changes to the
        // app bar's height are not picked up.
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();

        int currentScrollPercentage = (Math.abs(i)) * 100
                / mMaxScrollSize;

        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            if (!mIsImageHidden) {
                mIsImageHidden = true;
                tool_close.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        }

        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            if (mIsImageHidden) {
                mIsImageHidden = false;
                tool_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The language index comes from `AppPrefrenceUtils`, a different store from
        // `PrefrenceUtils`. It is read in `onResume` so the label refreshes on return from
        // `LanguageActivity`. An index past the end of `App.languageList` leaves the label
        // unchanged.
        int curentIndex = (int) AppPrefrenceUtils.get(this, "current_language", 0);
        if (curentIndex < App.languageList.size())
            tv_language.setText(App.languageList.get(curentIndex));
    }

    /**
     * Logged out: opens login with request code 1, passing this class name as "from". Logged in:
     * opens the account screen with request code 2 and "isRegister" false. `onActivityResult`
     * handles both codes.
     */
    @OnClick(R.id.account)
    public void account() {
        if (StringUtils.isEmpty(shortNo)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", getComponentName().getClassName());
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(this, AccountActivity.class);
            intent.putExtra("isRegister", false);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * The payment-method dialog is only offered to a logged-in user; otherwise it shows a warning
     * and returns.
     */
    @OnClick(R.id.account_pay)
    public void accountPay() {
        if (StringUtils.isEmpty(shortNo)) {
            Toasty.warning(this, R.string.login_pre).show();
            return;
        }
        PayWayUtils.getInstance().showPayWayDioglog(this, false);
    }

    /**
     * Logged out: shows the warning and also opens login with request code 1, the same code
     * `account()` uses, so `onActivityResult` refreshes the label the same way.
     */
    @OnClick(R.id.redeem_code)
    public void redeemCode() {
        if (StringUtils.isEmpty(shortNo)) {
            Toasty.warning(this, R.string.login_pre).show();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from", getComponentName().getClassName());
            startActivityForResult(intent,  1);
        }else {
            Intent intent = new Intent(this, RedeemCodeActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.version)
    public void version() {
        startActivity(new Intent(this, VersionActivity.class));
    }

    @OnClick(R.id.text_size)
    public void textSize() {
        startActivity(new Intent(this, FontSizeActivity.class));
    }

    @OnClick(R.id.permission)
    public void permission() {
        startActivity(new Intent(this, PermissonListActivity.class));
    }

    @OnClick(R.id.oss_layout)
    public void cloudSetting() {
        startActivity(new Intent(this, OssSettingActivity.class));
    }

    /**
     * Backup and restore are blocked with an error toast unless `App.isCerCheck` is true.
     */
    @OnClick(R.id.recorver_data)
    public void recoverData() {
        if(!App.isCerCheck){
            Toasty.error(this,getString(R.string.cer_time_out)).show();
            return;
        }
        startActivity(new Intent(this, BackUpAndRestoreActivity.class));
    }

    @OnClick(R.id.language_layout)
    public void changeLanguage() {
        startActivity(new Intent(this, LanguageActivity.class));
    }

    /**
     * Shows a confirmation dialog first. The server-side account deletion runs only from the
     * dialog's OK button via `log_outAction`.
     */
    @OnClick(R.id.logout)
    public void logout() {
        showTipDialog();
    }

    @OnClick(R.id.policy)
    public void policy() {
        Intent intent = new Intent(this, PolicyActivity.class);
        intent.putExtra("type", "normal");
        startActivity(intent);
    }

    /**
     * The OK button dismisses the dialog before starting the delete request; the cancel button
     * only dismisses it.
     */
    private void showTipDialog() {

        final AlterDialog dialog = new AlterDialog(this).builder();
        dialog.setTile(getStr(R.string.unregister_tip));
        dialog.setSubject(getStr(R.string.unregister_title));

        dialog.setSuerText(getStr(R.string.unregister_ok));
        dialog.setNegText(getStr(R.string.cancel));
        dialog.setCancelOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setOkOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                log_outAction();
            }
        });
        dialog.show();
    }

    /**
     * Posts the account deletion to /api/user/delete with phone, `shortNo`, country code, time
     * zone, time, device id ("user_uuid") and sign. Sign is XXTEA over phone followed by time, as
     * Base64. For example, phone "555123" and time 42 encrypt the string "55512342".
     */
    final void log_outAction() {
        showLoading();
        String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        String areIdOrPhone = (String) PrefrenceUtils.get(this, "user_phone", "");
        // The single `time` value is used both as the "time" parameter and inside the signed
        // string, so the two match. The log line below calls `NowTime.now()` again only for
        // output.
        long time = NowTime.now();
        String params_shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
        TLog.d("当前时间：" + NowTime.now());
        String ccode = (String) PrefrenceUtils.get(mContext, "country_code", "");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/delete")
                .params("phone", areIdOrPhone)
                .params("shortNo", params_shortNo)
                .params("ccode", ccode)
                .params("timeZone", TimeUtil.getTimeZone())
                .params("time", time)
                .params("loginDev", loginDev)
                .params("sign", XXTEA.encryptToBase64String(areIdOrPhone + time, SIGN_KEY))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        TLog.d("-----返回的数据：" + response);

                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.body());
                            // Success: deletes the template files under the app folder and the
                            // stored user data, broadcasts "login_out", sets result code 2 for the
                            // caller, and closes this screen.
                            if (json.getBoolean("success")) {

                                //删除内容数据
                                FileUtils.deleteTemplates(new AppPaths().getAppFile().getAbsolutePath());
                                //删除用户信息
                                FileUtils.logoutDeleteData(SettingActivity.this);
                                // Posted sticky so that subscribers registering after this point
                                // still receive the logout.
                                EventBus.getDefault().postSticky(new Message("login_out"));

                                Intent intent = new Intent();
                                setResult(2, intent);
                                finish();

                            } else {
                                // Failure reported by the server: its "msg" text is shown, and the
                                // loading indicator was already hidden at the top of `onSuccess`.
                                Toasty.error(SettingActivity.this, json.getString("msg")).show();
                            }

                        } catch (JSONException e) {
                            // A body that is not JSON, or lacks "success", ends up here and is
                            // shown as a generic network error.
                            e.printStackTrace();
                            hideLoading();
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_err)).show();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        // Checks connectivity to choose between a "no network" message and a
                        // general request-failed message.
                        if (Utils.isNetworkAvailable(SettingActivity.this)) {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_err)).show();
                        } else {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }


                });
    }

    /**
     * If the user earlier ticked the "don't show again" box, offline mode is requested directly.
     * Otherwise a tip dialog with the box unchecked is shown. On confirm, the flag is stored only
     * when the box is ticked, and then `offLineModel` runs.
     */
    public void offline() {
        if ((boolean) PrefrenceUtils.get(this, "not_show_off_line", false)) {
            offLineModel();
            return;
        }
        final TipMsgDialog dialog = new TipMsgDialog(this).builder();
        dialog.setMsg(getStr(R.string.offline_new_tip));
        dialog.setCheckboxStatus(false);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isChecked()) {
                    PrefrenceUtils.put(SettingActivity.this, "not_show_off_line", dialog.isChecked());
                }
                offLineModel();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Anonymous mode involves no server call: it only sets "is_Anonymous" to true and updates the
     * switch and label. It follows the same skip-the-dialog rule as `offline()`, using the
     * "not_show_anonymous" flag.
     */
    public void anonymous() {
        if ((boolean) PrefrenceUtils.get(this, "not_show_anonymous", false)) {
            PrefrenceUtils.put(this, "is_Anonymous", true);
            tv_anonymous.setText(getStr(R.string.on));
            sw_anonymous.setChecked(true);
            return;
        }
        final TipMsgDialog dialog = new TipMsgDialog(this).builder();
        dialog.setMsg(getStr(R.string.anonymous_tip));
        dialog.setCheckboxStatus(false);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_anonymous.setText(getStr(R.string.on));
                sw_anonymous.setChecked(true);
                if (dialog.isChecked()) {
                    PrefrenceUtils.put(SettingActivity.this, "not_show_anonymous", dialog.isChecked());
                }
                PrefrenceUtils.put(SettingActivity.this, "is_Anonymous", true);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Asks the server to enable offline mode, sending location, a "dateNum" of "7" and the same
     * signed fields as the other requests. Success stores the server's "data" as "offline_date",
     * sets "off_model" true and turns the switch and label on. Every failure path leaves the
     * switch unchecked.
     */
    final void offLineModel() {
        showLoading();
        long time = NowTime.now();
        String areIdOrPhone = (String) PrefrenceUtils.get(this, "user_phone", "");

        final String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        final String ccode = (String) PrefrenceUtils.get(mContext, "country_code", "");
        final String params_shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");

        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/offline")
                .params("shortNo", params_shortNo)
                .params("ccode", ccode)
                .params("timeZone", TimeUtil.getTimeZone())
                .params("lng", LocationTool.getInstance().getLongitude())
                .params("lat", LocationTool.getInstance().getLatitude())
                .params("phone", areIdOrPhone)
                .params("dateNum", "7")
                .params("time", time)
                .params("loginDev", loginDev)
                .params("sign", XXTEA.encryptToBase64String(areIdOrPhone + time, SIGN_KEY))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        TLog.d("-----返回的数据：" + response);

                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.body());
                            if (json.getBoolean("success")) {
                                TLog.d("离线模式有效期：" + json.getString("data"));
                                PrefrenceUtils.put(SettingActivity.this, "offline_date", json.getString("data"));
                                PrefrenceUtils.put(SettingActivity.this, "off_model", true);
                                tv_offline.setText(R.string.on);
                                sw_offline.setChecked(true);
                            } else {
                                sw_offline.setChecked(false);
                                // Code 100 is treated as an invalid login: local user data is
                                // wiped, an error is shown, and a sticky "login_out" is broadcast
                                // so that `receiveEventBus` resets this screen.
                                if (json.getInt("code") == 100) {
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.error(mContext, getStr(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }
                            }
                            hideLoading();
                        } catch (JSONException e) {
                            sw_offline.setChecked(false);
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        sw_offline.setChecked(false);
                        hideLoading();
                        if (Utils.isNetworkAvailable(SettingActivity.this)) {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_err)).show();
                        } else {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }


                });

    }

    /**
     * Asks the server to leave offline mode. On success, "offline_date" is cleared, "off_model" is
     * set false, and the newly generated uuid is stored as "user_uuid", so later requests send it
     * as "loginDev". Every failure path sets the switch back to checked, since offline mode is
     * still on.
     */
    final void onLineModel() {
        showLoading();
        long time = NowTime.now();
        String areIdOrPhone = (String) PrefrenceUtils.get(this, "user_phone", "");
        // Generated before the request so that the callback stores exactly the value the server
        // received.
        final String uuid = UUID.randomUUID().toString();

        String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        String params_shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");

        String ccode = (String) PrefrenceUtils.get(mContext, "country_code", "");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/online")
                .params("shortNo", params_shortNo)
                .params("ccode", ccode)
                .params("timeZone", TimeUtil.getTimeZone())
                .params("lng", LocationTool.getInstance().getLongitude())
                .params("lat", LocationTool.getInstance().getLatitude())
                .params("phone", areIdOrPhone)
                .params("uuid", uuid)
                .params("time", time)
                .params("loginDev", loginDev)
                .params("sign", XXTEA.encryptToBase64String(areIdOrPhone + time, SIGN_KEY))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        TLog.d("-----返回的数据：" + response);

                        JSONObject json = null;
                        try {
                            json = new JSONObject(response.body());
                            if (json.getBoolean("success")) {
                                TLog.d("离线模式有效期：" + json.getString("data"));
                                PrefrenceUtils.put(SettingActivity.this, "offline_date", "");
                                PrefrenceUtils.put(SettingActivity.this, "off_model", false);
                                PrefrenceUtils.put(SettingActivity.this, "user_uuid", uuid);
                                tv_offline.setText(R.string.off);
                                sw_offline.setChecked(false);
                            } else {
                                sw_offline.setChecked(true);
                                // Same invalid-login handling as in `offLineModel`: wipes local
                                // data and broadcasts a sticky "login_out".
                                if (json.getInt("code") == 100) {
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.error(mContext, getStr(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }
                            }
                            hideLoading();
                        } catch (JSONException e) {
                            sw_offline.setChecked(true);
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<String> response) {
                        super.onError(response);
                        sw_offline.setChecked(true);
                        hideLoading();
                        if (Utils.isNetworkAvailable(SettingActivity.this)) {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_err)).show();
                        } else {
                            Toasty.error(SettingActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The guard avoids registering twice, which EventBus rejects with an exception. On
        // registration, any pending sticky `Message` is delivered at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clears every sticky event in the bus, not only those this screen handled, so they are
        // not redelivered at the next `onStart`; then stops receiving events.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it updates views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(Message message) {
        TLog.e("-----------通知：" + message.getMessage());
        // "register" refreshes the label only when an account number is now stored.
        if (message.getMessage().equals("register")) {
            shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
            if (!StringUtils.isEmpty(shortNo))
                tv_user.setText(shortNo);
        }

        // "login_out" sets the label to whatever is stored, possibly empty, and unchecks both
        // switches. It leaves the on/off labels and preferences as they are.
        if (message.getMessage().equals("login_out")) {
            TLog.d("----设置----退出账号");
            shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
            tv_user.setText(shortNo);
            sw_offline.setChecked(false);
            sw_anonymous.setChecked(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-read for every returning request, so later clicks reflect a login or logout done on
        // the child screen.
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        if (requestCode == 1) {
            TLog.d("-------------登录是否成功---：" + shortNo);
            if (!StringUtils.isEmpty(shortNo))
                tv_user.setText(shortNo);

        }
        // The account screen returning result 2 means the account was left. The label becomes the
        // sign-in text, switches are reloaded from preferences, and both labels are forced to off.
        if (requestCode == 2 && resultCode == 2) {
            tv_user.setText(getStr(R.string.sign_in));
            boolean offline = (Boolean) PrefrenceUtils.get(this, "off_model", false);
            sw_offline.setChecked(offline);
            tv_offline.setText(R.string.off);
            boolean anonymous = (Boolean) PrefrenceUtils.get(this, "is_Anonymous", false);
            sw_anonymous.setChecked(anonymous);
            tv_anonymous.setText(R.string.off);

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a backup upload task is held, it drops the task's listener under the tag "backup"
        // and removes that task from OkUpload.
        if (null != task_backup) {
            task_backup.unRegister("backup");
            OkUpload.getInstance().removeTask("backup");
        }
    }
}
