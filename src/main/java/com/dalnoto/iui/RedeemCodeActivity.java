/*
 * Screen where the user enters and submits a redeem code. The button is enabled only while the
 * field has text, and a newline typed on its own is dropped. Submitting posts the code along with
 * stored user identifiers, location, time zone, device name, a timestamp, and a sign made by
 * XXTEA-encrypting the phone number with the time. On success, the response's data field is a
 * certificate status that decides whether the local certificate file is deleted before CerUtils is
 * asked for a new download. The CerUtils listener closes the screen once the certificate arrives.
 * Response code 100 logs the user out instead.
 */
package com.dalnoto.iui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.CerCheckUtils;
import com.dalnoto.seal.CerUtils;
import com.dalnoto.seal.LocationTool;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.security.cert.X509Certificate;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RedeemCodeActivity extends BaseActivity {
    @BindView(R.id.code)
    EditText et_input;
    @BindView(R.id.redeem)
    TextView tv_redeem;

    @Override
    protected int getContentResId() {
        return R.layout.redeem_code_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button's look and enabled state follow the field: any text enables it, and an empty
        // field disables it again.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length()>0)
                {
                    tv_redeem.setBackgroundResource(R.drawable.button_bg);
                    tv_redeem.setEnabled(true);
                }
                else {
                    tv_redeem.setBackgroundResource(R.drawable.button_normal_lite_bg);
                    tv_redeem.setEnabled(false);
                }
            }
        });

        // Returning "" discards the inserted text, and null keeps it. Only input that equals
        // exactly "\n" is dropped, so text that contains a newline among other characters passes
        // through.
        setFilter(new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals("\n"))
                    return "";
                else
                    return null;
            }

        }, et_input);
    }

    /**
     * Keeps only the first existing filter and appends the new one. For example, existing filters
     * [A, B] become [A, filter], so B is lost.
     */
    private void setFilter(InputFilter filter, EditText et) {
        if (et.getFilters().length > 0) {
            et.setFilters(new InputFilter[] { et.getFilters()[0], filter });
        } else {
            et.setFilters(new InputFilter[] { filter });
        }
    }

    @OnClick(R.id.back)
    public void goback()
    {
        finish();
    }

    @OnClick(R.id.redeem)
    public void redeem()
    {
        redeemCode();
    }

    /**
     * 提交兑换码
     */
    private void redeemCode()
    {
        // The loading indicator is hidden on the failure paths below and when the certificate
        // callbacks fire.
        showLoading();
        // The same time value is sent as a parameter and is also part of the signed text, so the
        // two must stay identical.
        long time = NowTime.now();
        String phone = (String) PrefrenceUtils.get(RedeemCodeActivity.this,"user_phone","");
        String secret_key = "YOUR_SIGN_KEY";
        // Underscores are removed from the brand and spaces in the model become underscores, so
        // brand "ab_c" with model "X 1" gives "abc_X_1".
        String devName = Build.BRAND.replace("_","")+"_"+Build.MODEL.replace(" ","_");
        String user_uuid = (String) PrefrenceUtils.get(mContext,"user_uuid","");
        String ccode = (String) PrefrenceUtils.get(mContext,"country_code","");
        String shortNo = (String) PrefrenceUtils.get(mContext,"shortNo","");
        // The sign parameter is the XXTEA encryption of phone plus time under secret_key,
        // Base64-encoded. The phone must be the same string sent as mobile.
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/keycode/check")
                .params("shortNo",shortNo)
                .params("ccode",ccode)
                .params("keycode", et_input.getText().toString())
                .params("lng",LocationTool.getInstance().getLongitude())//经度
                .params("lat",LocationTool.getInstance().getLatitude())//纬度
                .params("timeZone", TimeUtil.getTimeZone())//时区
                .params("mobile",phone)
                .params("devName",devName)
                .params("time",time)
                .params("sign", XXTEA.encryptToBase64String(phone+time,secret_key))
                .params("loginDev",user_uuid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("-----返回的数据："+response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            // On success, the server's data field holds a certificate status code
                            // rather than a time, despite the variable name.
                            if (jsonObject.getBoolean("success")) //请求成功
                            {
                                AppPaths appPaths = new AppPaths();
                                final File cer_file = appPaths.getCerFile();
                                final String time = jsonObject.getString("data");
                                final String cer_status = time;
                                //证书下载成功会自动检查证书
                                CerUtils.getInstance().setOnCerGetListener(new CerUtils.OnCerGetListener() {
                                    @Override
                                    public void onFail() {
                                        hideLoading();
                                    }

                                    @Override
                                    public void onSucced(X509Certificate x509Certificate) {
                                        hideLoading();
                                        CerCheckUtils.checkCer(RedeemCodeActivity.this);
                                        Toasty.success(RedeemCodeActivity.this,R.string.redeem_succed).show();
                                        finish();
                                    }

                                    @Override
                                    public void onViceSucced(X509Certificate x509Certificate) {

                                    }
                                }, RedeemCodeActivity.this);
                                // The listener is registered before any download request so that
                                // the result has a receiver. "M" only requests download info. "S"
                                // and "MS" delete the current certificate file first. Any other
                                // status requests nothing and ends the wait with the redeem error.
                                switch (cer_status) { //检查证书状态
                                    case "M": //获取下载指令
                                        CerUtils.getInstance().getCerDownMsg(phone);
                                        break;
                                    case "S": //删除旧证书并重新获取下载指令
                                    case "MS":
                                        FileUtils.deleteFile(new File(cer_file, shortNo).getAbsolutePath()); //删除证书文件
                                        CerUtils.getInstance().getCerDownMsg(phone);
                                        break;
                                    default:
                                        hideLoading();
                                        Toasty.error(RedeemCodeActivity.this,R.string.redeem_err).show();
                                        break;
                                }
                            }
                            else {
                                hideLoading();
                                // Code 100 clears local data and posts a sticky "login_out" event,
                                // which subscribers that register later still receive. Any other
                                // failure only shows a redeem error.
                                if (jsonObject.getInt("code") == 100) {
                                    FileUtils.logoutDeleteData(mContext);//清除本地数据
                                    Toasty.error(mContext, getStr(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }
                                else
                                    Toasty.error(RedeemCodeActivity.this,R.string.redeem_err).show();
                            }
                        } catch (JSONException e) {
                            // A body that isn't valid JSON, or lacks the expected keys, just stops
                            // the loading indicator and shows no message.
                            e.printStackTrace();
                            hideLoading();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport or HTTP failures show a network error, separate from the
                        // server-reported failures handled in onSuccess.
                        super.onError(response);
                        Toasty.error(RedeemCodeActivity.this,R.string.net_err).show();
                        hideLoading();
                    }
                });

    }
}
