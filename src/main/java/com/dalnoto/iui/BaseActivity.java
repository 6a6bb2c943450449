/*
 * Base screen that subclasses extend by supplying a layout id and overriding empty hooks. onCreate
 * sets the layout, runs the four setup hooks in a fixed order and registers a connectivity
 * receiver that lives until onDestroy. Between onStart and onStop the activity subscribes to
 * EventBus for system dialogs, incoming message pop-ups and IM session events. A kicked-off event
 * logs the user out. An expired signature triggers an HTTP request for a new one and then an IM
 * login, which on failure clears local login data and routes the user to LoginActivity. It also
 * wraps a loading dialog, soft-keyboard handling and a Bundle loader that runs FileLoader.
 */
package com.dalnoto.iui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.event.ImAction;
import com.dalnoto.data.event.Message;
import com.dalnoto.data.event.SystemEvent;
import com.dalnoto.im.thirdpush.ThirdPushTokenMgr;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StatusBarUtil;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.MSGWindow;
import com.dalnoto.widght.UserTipDialog;
import com.dalnoto.widght.iosdialog.LoadingDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.OkDownload;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own network listener and loader callback; the empty netContent, onLoadFinished,
 * refrehList, onLoginSucced and onReloginPage are extension points for subclasses.
 */
public class BaseActivity extends AppCompatActivity
        implements NetBroadcastReceiver.NetConnectedListener, LoaderManager.LoaderCallbacks<Bundle> {
    /**
     * Set to this in onCreate; later code uses it as the Context and, through instanceof checks,
     * to branch on the concrete subclass.
     */
    protected Activity mContext;
    /**
     * Created only on first use by showLoading or setLoadingText, through initDialog.
     */
    private LoadingDialog mLoadingDialog;
    public boolean isFisrt = true;
    private NetBroadcastReceiver receiver;
    /**
     * onDestroy removes an OkDownload task with this tag only when it is non-empty.
     */
    private String mytag = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // getContentResId returns 0 unless overridden, so each subclass must supply its layout
        // here, before the hooks in initContentView look up views.
        setContentView(getContentResId());
        initContentView();
        setNetWork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TLog.e("---baseActivity---onNewIntent-----");
        // Replacing the stored intent makes later getIntent calls return the new extras, not the
        // ones the activity was first started with.
        this.setIntent(intent);
    }

    public void setNetWork() {
        // The receiver must exist before setReceiverListener, which calls a method on it.
        setNetregisterBoradcastReceiver();
        setReceiverListener(this);
    }

    protected void setNetregisterBoradcastReceiver() {
        receiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    protected void setReceiverListener(NetBroadcastReceiver.NetConnectedListener listener) {
        receiver.setNetConnectedListener(listener);
    }

    @Override
    public void netContent(boolean netstate, int netType) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // receiver is null when a subclass overrides setNetWork without registering, so
        // unregistering is skipped.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (!StringUtils.isEmpty(mytag)) {
            OkDownload.getInstance().removeTask(mytag);
        }
        // Loader id 0 is the only id loadFileLoader uses, so this stops any pending file load.
        getSupportLoaderManager().destroyLoader(0);
        // Cancels HTTP requests tagged with this activity, such as the signature request, so their
        // callbacks do not run on a destroyed screen.
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null) {
                if (config.fontScale != 1f) {
                    config.fontScale = 1f;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        }
        return res;
    }

    public void initStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        StatusBarUtil.setTranslucentStatus(this);
        // setStatusBarDarkTheme returns false when dark status-bar icons could not be applied; in
        // that case the bar is painted white instead.
        boolean tag = StatusBarUtil.setStatusBarDarkTheme(this, true);
        if (!tag) {
            //设置状态栏底色颜色
            StatusBarUtil.setStatusBarColor(this, 0xFFFFFFFF);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen returns to the foreground, so registration is guarded
        // against subscribing twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears every sticky event on the default bus before unsubscribing, so a sticky event
        // such as login_out is not delivered to subscribers that register later.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void receiveSystemEventBus(SystemEvent msg) {
        // Only the "system_msg" action opens a dialog; other actions are ignored.
        if (msg.getAction().equals("system_msg")) {
            UserTipDialog dialog = new UserTipDialog(BaseActivity.this).builder();
            dialog.showTitle(true);
            dialog.setContent(msg.getMsg());
            dialog.show();
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void receivePushEventBus(MsgHistory history) {
        TLog.e("----------弹出顶部消息：1");
        // The four list screens refresh through the refrehList hook instead of showing a pop-up,
        // and these checks come before the null check, so they refresh even for a null history.
        if (mContext instanceof UnreadListActivity) {
            refrehList();
            return;
        }
        if (mContext instanceof SearchUnreadListActivity) {
            refrehList();
            return;
        }
        if (mContext instanceof HistoryListActivity) {
            refrehList();
            return;
        }
        if (mContext instanceof SearchHistoryListActivity) {
            refrehList();
            return;
        }
        if (history == null) {
            return;
        }
        AppPaths appPaths = new AppPaths();
        MSGWindow  msgWindow = new MSGWindow(BaseActivity.this);
        msgWindow.init();
        msgWindow.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgWindow.dismiss();
                // Decoding only runs while App.isCerCheck is set; otherwise the tap shows a
                // certificate-timeout error.
                if (App.isCerCheck) {
                    DecodeMaster.getInstance().decodeListHistoryContet(mContext, history,
                            history.getKeyModel(), new DecodeMaster.OnStopDecodeListener() {
                                @Override
                                public void onStopDecode() {

                                }

                                @Override
                                public void onSuccedDecode() {
                                    // After a successful decode the read count is incremented and
                                    // the record is written back by id.
                                    history.setReadTimes(history.getReadTimes() + 1);
                                    MsgHistoryHelper.getInstance().updataHistoryById(history);
                                }
                            });
                } else {
                    Toasty.error(mContext, getString(R.string.cer_time_out)).show();
                }

            }
        });
        // Anonymous senders get no header download. For others, the downloaded file is copied into
        // the contacts directory under the SHA-256 of the sender's short number before the pop-up
        // shows it.
        if (!history.isAnonymous()){
            Glide.with(this).load(history.getHeaderUrl()).error(R.drawable.user_header).
                    downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            String user_path = Hash.getSHA256(history.getShortNo());
                            File new_head = new File(appPaths.getContactsFile(), user_path);
                            FileUtils.copyFile(resource.getAbsolutePath(), new_head.getAbsolutePath());
                            if (msgWindow != null) {
                                msgWindow.showHeader(resource);
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        }
        // The pop-up is shown at once; the header image is filled in later when the download
        // completes.
        msgWindow.show();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * 初始化控件
     */
    private void initContentView() {
        // Arguments are read, then views found, then listeners bound, then data applied, so each
        // hook can rely on the results of the one before it.
        onQueryArguments();
        onFindView();
        onBindListener();
        onApplyData();
    }

    /**
     * @return 当前Activity 布局
     */
    protected int getContentResId() {
        return 0;
    }

    protected void onQueryArguments() {

    }


    protected void onFindView() {

    }

    protected void onBindListener() {

    }

    protected void onApplyData() {

    }

    protected String getStr(int resId) {
        return mContext.getResources().getString(resId);
    }


    public void showLoading() {
        if (mLoadingDialog == null) {
            initDialog();
        }
        mLoadingDialog.show();
    }

    protected void setLoadingText(String text) {
        if (mLoadingDialog == null) {
            initDialog();
        }
        mLoadingDialog.setText(text);
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is not showing.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void initDialog() {
        mLoadingDialog = new LoadingDialog(this).builder();
    }


    /**
     * 在dispatchTouchEvent()方法中实现事件分发，点击非EditText区域隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keyboard hiding is decided only on ACTION_DOWN, and the event is still passed on, so the
        // touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHide(v, ev)) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);//收起软键盘
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 主动关闭软键盘
     */
    public void hideSoftInput() {
        // peekDecorView returns null before a decor view exists; then the keyboard is left alone.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            TLog.d("关闭软键盘");
        }
    }

    protected void showSoftInpt(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in the window. For example, a field at left 100 and width 200 gives right 300; a touch at x
     * 350, or exactly at x 100 because the comparisons are strict, counts as outside.
     */
    public boolean isHide(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 0xc9 request answered with result 0xca and a non-empty "path" extra shows the
        // success toast and decodes that gallery image.
        if (requestCode == 0xc9 && resultCode == 0xca) {
            if (data.getExtras() != null && !StringUtils.isEmpty(data.getExtras().getString("path"))) {
                Toasty.success(this, getStr(R.string.verify_succes)).show();
                DecodeMaster.getInstance().decodeGalleryImg(mContext, data.getExtras().getString("path"),
                        new DecodeMaster.OnStopDecodeListener() {
                            @Override
                            public void onStopDecode() {

                            }

                            @Override
                            public void onSuccedDecode() {

                            }
                        });
            }
        }
    }


    public void refrehList() {
    }


    /**
     * Copies the endpoint into the bundle under "ip", "user", "pass", "shared" and "port". The
     * port is added only when non-empty, and Integer.valueOf throws NumberFormatException for a
     * non-numeric port.
     */
    public void loadFileLoader(EndPoint endPoint, Bundle bundle) {
        bundle.putString("ip", endPoint.getEndpoint());
        bundle.putString("user", endPoint.getAccessKeyId());
        bundle.putString("pass", endPoint.getAccessKeySecret());
        bundle.putString("shared", endPoint.getBucketName());
        if (!StringUtils.isEmpty(endPoint.getPort())) {
            bundle.putInt("port", Integer.valueOf(endPoint.getPort()));
        }

        // restartLoader drops any earlier loader with id 0 and its data; forceLoad starts the new
        // load immediately instead of waiting for content changes.
        getSupportLoaderManager().restartLoader(0, bundle, this).forceLoad();
        TLog.e("--------loadFileLoader-----");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle bundle) {

    }

    @Override
    @NonNull
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        // Each restart builds a fresh FileLoader from the bundle passed to loadFileLoader.
        return new FileLoader(this, args);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Bundle> loader) {

    }

    public void onLoginSucced(boolean isRegister) {

    }

    public void onReloginPage() {

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void imActions(ImAction action) {
        // "kickedOff" clears local data, warns and posts a sticky login_out; "sigExpired" requests
        // a new signature; other actions are ignored.
        if (action.getAction().equals("kickedOff")) {
            FileUtils.logoutDeleteData(mContext);
            Toasty.warning(mContext, getStr(R.string.im_kickedOffline)).show();
            EventBus.getDefault().postSticky(new Message("login_out"));
            return;
        }
        if (action.getAction().equals("sigExpired")) {
            getNewIUserSig();
        }
    }


    public void getNewIUserSig() {
        Toasty.success(mContext, getString(R.string.im_userSigExpired)).show();
        String phone = (String) PrefrenceUtils.get(BaseActivity.this, "user_phone", "");
        // Without a stored phone number nothing further happens, so no loading dialog is shown and
        // no login is attempted.
        if (!StringUtils.isEmpty(phone)) {
            showLoading();
            long time = NowTime.now();
            // The signature is the XXTEA encryption of the phone number followed by the timestamp,
            // in Base64; for phone "5551234" and time 42 the plaintext is "555123442".
            String sign = XXTEA.encryptToBase64String(phone + time, "YOUR_XXTEA_SIGN_KEY");
            String device = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
            String ccode = (String) PrefrenceUtils.get(mContext, "country_code", "");
            String shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
            // Tagged with this activity so onDestroy cancels the request if the screen closes
            // first.
            OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/tencent/getSign")
                    .tag(this)
                    .params("shortNo", shortNo)
                    .params("ccode", ccode)
                    .params("timeZone", TimeUtil.getTimeZone())
                    .params("mobile", phone)
                    .params("time", time)
                    .params("sign", sign)
                    .params("loginDev", device)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            hideLoading();
                            // The reply is parsed as JSON. When "success" is true, "data" is the
                            // new signature, stored under "userSig" and used for the IM login. Any
                            // other reply logs out, and code 100 adds an account-error toast.
                            JsonObject fromJson = new JsonParser().parse(response.body()).getAsJsonObject();
                            if (fromJson.get("success").getAsBoolean()) {
                                String userSig = fromJson.get("data").getAsString();
                                PrefrenceUtils.put(mContext, "userSig", userSig);
                                loginIm(userSig, false);
                            } else {
                                if (fromJson.get("code").getAsInt() == 100) {
                                    Toasty.error(mContext, getStr(R.string.login_accent_err)).show();
                                }
                                FileUtils.logoutDeleteData(mContext);
                                EventBus.getDefault().postSticky(new Message("login_out"));
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // A network failure is treated like a rejected request: the user is
                            // logged out locally.
                            hideLoading();
                            Toasty.error(mContext, getStr(R.string.net_work_fail)).show();
                            FileUtils.logoutDeleteData(mContext);
                            EventBus.getDefault().postSticky(new Message("login_out"));
                        }
                    });
        }

    }


    public void loginIm(String userSig, boolean isRegister) {
        // The stored short number with every "@" removed is the IM user id; when it is empty the
        // method returns without any callback.
        String roomNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
        TLog.e("   账号：" + roomNo.replace("@", ""));
        if (StringUtils.isEmpty(roomNo)) {
            return;
        }
        V2TIMManager.getInstance().login(roomNo.replace("@", ""), userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TLog.e("--------------im登录成功");
                // The push token is registered with the IM service before the subclass hook runs.
                ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
                onLoginSucced(isRegister);
            }

            @Override
            public void onError(int i, String s) {
                TLog.e("------登录出错：" + s + " code:" + i);
                // Any login error clears local login state and posts login_out. LoginActivity then
                // only gets onReloginPage. HomeActivity opens the login screen and stays in the
                // stack. Any other screen opens it and finishes. The "from" extra carries the
                // caller's class name.
                FileUtils.logout(mContext);
                // 70001: userSig 已过期
                if (i == 70001) {
                    Toasty.error(mContext, getStr(R.string.im_usersig_expired)).show();
                } else {
                    Toasty.error(mContext, s).show();
                }
                EventBus.getDefault().postSticky(new Message("login_out"));
                if (mContext instanceof LoginActivity) {
                    onReloginPage();
                } else {
                    if (mContext instanceof HomeActivity) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("from", mContext.getComponentName().getClassName());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("from", mContext.getComponentName().getClassName());
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

    }

}
