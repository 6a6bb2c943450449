/*
 * Feedback form screen where the user enters a comment, an email and a name and sends them to the
 * feedback endpoint. onFindView binds the views, starts with send disabled and attaches text
 * watchers. Those watchers enable send only when the comment is non-empty and the email matches
 * reg. A send click posts the form with stored user identifiers and a signed timestamp. It then
 * closes the screen on success, or clears the login on code 100. Collapsing the app bar past 10
 * percent swaps the large close image for the toolbar close icon.
 */
package com.dalnoto.iui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StatusBarUtil;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {
    @BindView(R.id.content)
    EditText et_content;
    @BindView(R.id.email)
    EditText et_email;
    @BindView(R.id.name)
    EditText et_name;
    @BindView(R.id.send)
    TextView tv_send;
    @BindView(R.id.flexible_example_appbar)
    AppBarLayout appbar;
    @BindView(R.id.main_toolbar)
    Toolbar toolbar;
    @BindView(R.id.close)
    ImageView iv_close;
    /**
     * Close icon inside the toolbar, found in onFindView and shown in place of iv_close once the
     * bar has collapsed.
     */
    private ImageView tool_close;
    /**
     * Total scroll range of the app bar, read on the first offset callback. A value of 0 means it
     * has not been read yet.
     */
    private int mMaxScrollSize;
    /**
     * True while iv_close is hidden and tool_close is shown. Each visibility swap happens only
     * when the threshold is crossed.
     */
    private boolean mIsImageHidden;
    private static final int PERCENTAGE_TO_SHOW_IMAGE = 10;
    private final String reg = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
    private Matcher matcherEmail = null;

    @Override
    protected int getContentResId() {
        return R.layout.feedback_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Fills the @BindView fields, and every later line here uses them, so binding must come
        // first.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 30);
        // Send stays disabled until the watchers find both a comment and a matching email.
        tv_send.setEnabled(false);
        appbar.addOnOffsetChangedListener(this);
        toolbar.setNavigationOnClickListener(new FeedbackActivity$1(this));
        tool_close = (ImageView) toolbar.findViewById(R.id.tool_close);
        tool_close.setOnClickListener(new FeedbackActivity$2(this));
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The comment is rechecked on every change.
                changeBtnStatus1();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                // The email is rechecked after each edit.
                changeBtnStatus();
            }
        });

    }


    /**
     * Email-driven check. A missing or non-matching email shows a red background and disables
     * send. A matching email restores the white background.
     */
    private void changeBtnStatus() {
        if (et_email.getText().length() > 0) {
            matcherEmail = Pattern.compile(reg).matcher(et_email.getText().toString());
            if (matcherEmail.matches()) {
                et_email.setBackgroundResource(R.drawable.white_small_round_bg);
                // Enables send only if the comment is non-empty. Otherwise send keeps its current
                // state, which is disabled because changeBtnStatus1 disables it whenever the
                // comment empties.
                if (et_content.getText().length() > 0) {
                    tv_send.setEnabled(true);
                    tv_send.setBackgroundResource(R.drawable.button_bg);
                }
            } else {
                et_email.setBackgroundResource(R.drawable.red_small_round_bg);
                tv_send.setEnabled(false);
                tv_send.setBackgroundResource(R.drawable.button_grey_bg);
            }

        } else {
            et_email.setBackgroundResource(R.drawable.red_small_round_bg);
            tv_send.setEnabled(false);
            tv_send.setBackgroundResource(R.drawable.button_grey_bg);
        }

    }

    /**
     * Comment-driven check. An empty comment shows red and disables send. A non-empty one turns
     * white, and send is enabled only if the email also matches. A non-matching email leaves send
     * as changeBtnStatus last set it.
     */
    private void changeBtnStatus1() {
        if (et_content.getText().length() > 0) {
            et_content.setBackgroundResource(R.drawable.white_small_round_bg);
            if (Pattern.compile(reg).matcher(et_email.getText().toString()).matches()) {
                tv_send.setEnabled(true);
                tv_send.setBackgroundResource(R.drawable.button_bg);
            }
        } else {
            et_content.setBackgroundResource(R.drawable.red_small_round_bg);
            tv_send.setEnabled(false);
            tv_send.setBackgroundResource(R.drawable.button_grey_bg);
        }
    }

    @OnClick(R.id.send)
    public void onPostAction() {
        postData();
    }

    @OnClick(R.id.close)
    public void backAction() {
        finish();
    }

    private void postData() {
        long now = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this, "user_phone", "");
        String shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
        // Without a stored shortNo the user is treated as not logged in, and nothing is sent.
        if (StringUtils.isEmpty(shortNo)) {
            Toasty.warning(this, getStr(R.string.login_pre)).show();
        } else {

            String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
            String ccode = (String) PrefrenceUtils.get(mContext, "country_code", "");


            // Paired with hideLoading in both onSuccess and onError.
            showLoading();
            // The sign is the Base64 XXTEA encryption of mobile followed by the same now that is
            // sent as time. For example, mobile 5551234 and now 1700 give the plaintext
            // 55512341700.
            OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/feedback/send")
                    .tag(this)
                    .params("shortNo", shortNo)
                    .params("email", et_email.getText().toString())
                    .params("name", et_name.getText().toString())
                    .params("comment", et_content.getText().toString())
                    .params("ccode", ccode)
                    .params("timeZoom", TimeUtil.getTimeZone())
                    .params("mobile", mobile)
                    .params("time", now)
                    .params("loginDev", loginDev)
                    .params("sign", XXTEA.encryptToBase64String(mobile + now, "XXTEA_SIGN_KEY_PLACEHOLDER"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            hideLoading();
                            try {
                                JSONObject obj = new JSONObject(response.body());
                                // A body that is not JSON, or that lacks success, throws
                                // JSONException and ends in the fail toast below. The same happens
                                // when success is false and code is missing.
                                if (obj.getBoolean("success")) {
                                    Toasty.success(FeedbackActivity.this, getStr(R.string.feedback_succed)).show();
                                    finish();
                                } else {
                                    // Code 100 clears local login data and posts a sticky
                                    // login_out message, so subscribers that register later still
                                    // receive it.
                                    if (obj.getInt("code") == 100) {
                                        FileUtils.logoutDeleteData(mContext);
                                        Toasty.warning(mContext, getStr(R.string.login_accent_err)).show();
                                        EventBus.getDefault().postSticky(new Message("login_out"));
                                    } else {
                                        Toasty.error(FeedbackActivity.this, getStr(R.string.fail)).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toasty.error(FeedbackActivity.this, getStr(R.string.fail)).show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network or HTTP failures only show the network error toast, and the
                            // screen stays open.
                            super.onError(response);
                            hideLoading();
                            Toasty.error(FeedbackActivity.this, getStr(R.string.net_work_err)).show();
                        }
                    });
        }

    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The range is cached on the first call and re-read while it stays 0.
        if (mMaxScrollSize == 0)
            mMaxScrollSize = appBarLayout.getTotalScrollRange();
        // Turns the offset into a percentage of the range. For example, a range of 400 and an
        // offset of -40 give 10, which hides iv_close, while -36 gives 9, which restores it.
        int currentScrollPercentage = (Math.abs(i)) * 100
                / mMaxScrollSize;
        if (currentScrollPercentage >= PERCENTAGE_TO_SHOW_IMAGE) {
            // The flag keeps the swap from repeating on every scroll step beyond the threshold.
            if (!mIsImageHidden) {
                mIsImageHidden = true;
                iv_close.setVisibility(View.GONE);
                tool_close.setVisibility(View.VISIBLE);
            }
        }
        if (currentScrollPercentage < PERCENTAGE_TO_SHOW_IMAGE) {
            // Reverts only if the icons were swapped, so setVisibility runs once per crossing.
            if (mIsImageHidden) {
                mIsImageHidden = false;
                tool_close.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            }
        }
    }
}
