/*
 * Shows the payment-method dialog and carries out the chosen path. The free trial asks CerUtils
 * for a free certificate and reruns the certificate check on success. WeChat Pay posts an order
 * request to the server and hands the returned fields to the WeChat SDK. The singleton registers
 * itself on EventBus when the dialog is first shown and keeps the latest activity in payActivity,
 * which onPayEvent uses for the certificate check and toasts.
 */
package com.dalnoto.seal;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.dalnoto.R;
import com.dalnoto.data.event.MsgEvent;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.cert.X509Certificate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The licence payment choice: WeChat Pay (an order from the server, then the WeChat app, whose
 * answer arrives in wxapi.WXPayEntryActivity), and for a newly registered user (isFree) the free
 * trial certificate of CerUtils.getFreeCerDownMsg. The screen that showed the choice hears that
 * answer (WXPayEntryActivity's MsgEvents): a payment runs the certificate check again.
 */
public class PayWayUtils {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static PayWayUtils instance;
    /**
     * The most recent activity that showed the dialog; every later MsgEvent is handled against it.
     */
    private Activity payActivity;

    public static synchronized PayWayUtils getInstance() {
        if (instance == null) {
            instance = new PayWayUtils();
        }
        return instance;
    }

    public void showPayWayDioglog(Activity activity, boolean isFree) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        payActivity = activity;
        // The check keeps repeated dialogs from registering twice, which EventBus refuses with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        final String[] items = isFree
                ? new String[]{activity.getString(R.string.pay_free_trial), activity.getString(R.string.pay_wechat)}
                : new String[]{activity.getString(R.string.pay_wechat)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.pay_way)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    // Item indexes depend on isFree. With the trial shown, 0 is the trial and 1 is
                    // WeChat; without it, the single item 0 is WeChat, so every other case goes to
                    // payment.
                    if (isFree && which == 0) {
                        freeTrial(activity);
                    } else {
                        wechatPay(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Sticky, so a MsgEvent posted with postSticky before registration is still delivered when
     * register() runs; main-thread delivery lets the handler show toasts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayEvent(MsgEvent event) {
        // Messages other than these three are ignored.
        switch (event.getMessage()) {
            case "updateCer":
                CerCheckUtils.checkCer(payActivity);
                break;
            case "pay_err":
                Toasty.error(payActivity, payActivity.getString(R.string.pay_fail)).show();
                break;
            case "pay_cancel":
                Toasty.warning(payActivity, payActivity.getString(R.string.pay_cancel)).show();
                break;
        }
    }

    private void freeTrial(Activity activity) {
        String phone = (String) PrefrenceUtils.get(activity, "user_phone", "");
        CerUtils.getInstance().setOnCerGetListener(new FreeCerListener(activity), activity);
        CerUtils.getInstance().getFreeCerDownMsg(phone);
    }

    private void wechatPay(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toasty.warning(activity, activity.getString(R.string.pay_no_wechat)).show();
            return;
        }
        // The same reading is sent as the time parameter and mixed into the sign, so both must
        // come from this one call.
        long time = NowTime.now();
        String phone = (String) PrefrenceUtils.get(activity, "user_phone", "");
        String shortNo = (String) PrefrenceUtils.get(activity, "shortNo", "");
        String ccode = (String) PrefrenceUtils.get(activity, "country_code", "");
        String loginDev = (String) PrefrenceUtils.get(activity, "user_uuid", "");
        // Underscores are removed from the brand and spaces in the model become underscores: brand
        // "Some_Brand" and model "X 12 Pro" give "SomeBrand_X_12_Pro".
        String devName = Build.BRAND.replace("_", "") + "_" + Build.MODEL.replace(" ", "_");
        // The sign is the Base64 XXTEA ciphertext of the phone number followed by the time; phone
        // "123" and time 456 are encrypted as the text "123456".
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/pay/wxOrder")
                .params("shortNo", shortNo)
                .params("ccode", ccode)
                .params("mobile", phone)
                .params("devName", devName)
                .params("timeZone", TimeUtil.getTimeZone())
                .params("time", time)
                .params("loginDev", loginDev)
                .params("sign", XXTEA.encryptToBase64String(phone + time, "YOUR_SIGN_KEY"))
                .execute(new OrderCallback(activity, api));
    }

    private static class OrderCallback extends StringCallback {
        private final Activity activity;
        private final IWXAPI api;

        OrderCallback(Activity activity, IWXAPI api) {
            this.activity = activity;
            this.api = api;
        }

        @Override
        public void onSuccess(Response<String> response) {
            try {
                JSONObject json = new JSONObject(response.body());
                JSONObject data = json.optJSONObject("data");
                // A body without success:true or without a data object counts as a failed order; a
                // missing success key throws JSONException and reaches the catch, which shows the
                // same toast.
                if (!json.getBoolean("success") || data == null) {
                    Toasty.error(activity, activity.getString(R.string.pay_order_fail)).show();
                    return;
                }
                PayReq req = new PayReq();
                // Every field is required: getString throws on a missing key, so a partial order
                // is reported as failed and no request reaches the SDK.
                req.appId = data.getString("appid");
                req.partnerId = data.getString("partnerid");
                req.prepayId = data.getString("prepayid");
                req.packageValue = data.getString("package");
                req.nonceStr = data.getString("noncestr");
                req.timeStamp = data.getString("timestamp");
                req.sign = data.getString("sign");
                // Registers the app ID with the SDK, then hands it the signed request to open the
                // WeChat payment.
                api.registerApp(WECHAT_APP_ID);
                api.sendReq(req);
            } catch (JSONException e) {
                TLog.e("pay order: " + e.getMessage());
                Toasty.error(activity, activity.getString(R.string.pay_order_fail)).show();
            }
        }

        @Override
        public void onError(Response<String> response) {
            // Keeps the base class handling, then tells the user the request failed.
            super.onError(response);
            Toasty.error(activity, activity.getString(R.string.net_work_err)).show();
        }
    }

    private static class FreeCerListener implements CerUtils.OnCerGetListener {
        private final Activity activity;

        FreeCerListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onSucced(X509Certificate x509Certificate) {
            // A free certificate triggers the full check, which replaces this listener on CerUtils
            // with the check's own.
            CerCheckUtils.checkCer(activity);
        }

        /**
         * Vice certificates play no part in the trial.
         */
        @Override
        public void onViceSucced(X509Certificate vx509Certificate) {
        }

        @Override
        public void onFail() {
            Toasty.error(activity, activity.getString(R.string.cer_load_err)).show();
        }
    }
}
