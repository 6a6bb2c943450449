/*
 * Shows a selectable list of languages taken from App.languageList and checks the stored choice.
 * Tapping a row stores its index, switches the app locale and reports the language to the server.
 * onFindView wires the list and reads the stored index into currentChoose; the adapter reads that
 * field on every bind and the click handler writes it. A tap is refused with a warning when no
 * user phone is stored. postData sends the update; on success it closes all activities and opens
 * HomeActivity, and on server code 100 it clears local data and posts a sticky logout event.
 */
package com.dalnoto.iui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.App;
import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.iui.decoration.DividerItemDecoration;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.AppPrefrenceUtils;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.MultiLanguageUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.util.AppManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    private LanguageAdapter adapter;
    /**
     * Index into App.languageList of the chosen row; index 0 follows the system language, as in
     * the click handler's switch.
     */
    int currentChoose = 0;

    @Override
    protected int getContentResId() {
        return R.layout.language_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();

        adapter = new LanguageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        recyclerView.setAdapter(adapter);

        // The stored index defaults to 0 when nothing has been saved yet.
        currentChoose = (int) AppPrefrenceUtils.get(this, "current_language", 0);
    }

    class LanguageAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Read once, when the adapter is created, so a phone stored while this screen is open is
         * not seen here.
         */
        String phone = (String) PrefrenceUtils.get(LanguageActivity.this, "user_phone", "");

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_for_language, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            // Only the row matching currentChoose shows the check; every other row is set to GONE,
            // so a recycled view does not keep an old check.
            if (currentChoose == position) {
                viewHolder.iv_checked.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_checked.setVisibility(View.GONE);
            }
            viewHolder.tv_language.setText(App.languageList.get(position));

            viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                // Holds the position this row was bound with; each bind creates a new listener, so
                // it follows the row's current position.
                private final int itemPosition = position;
                @Override
                public void onClick(View v) {
                    if (StringUtils.isEmpty(phone)) {
                        Toasty.warning(LanguageActivity.this, getStr(R.string.login_pre)).show();
                        return;
                    }
                    // The index is stored before the locale changes; for example, tapping row 2
                    // stores 2 and switches to en/US.
                    AppPrefrenceUtils.put(LanguageActivity.this, "current_language", itemPosition);
                    currentChoose = itemPosition;

                    // Any position above 2 only stores the index and posts; the locale is left
                    // unchanged.
                    switch (itemPosition) {
                        case 0:
                            List<Locale> systemLanguageList = MultiLanguageUtils.getSystemLanguage();
                            // Assumes the system language list has at least one entry.
                            Locale locale = systemLanguageList.get(0);//优先选择手机默认的语言
                            String language = locale.getLanguage();
                            String country = locale.getCountry();
                            MultiLanguageUtils.changeLanguage(mContext, language, country);
                            MultiLanguageUtils.changeLanguage(mContext, null, null);
                            break;
                        case 1:
                            MultiLanguageUtils.changeLanguage(getApplicationContext(), "zh", "ZH");
                            break;
                        case 2:
                            MultiLanguageUtils.changeLanguage(getApplicationContext(), "en", "US");
                            break;
                    }

                    // postData takes the language to send from the stored "SP_LANGUAGE" value, not
                    // from itemPosition.
                    postData(phone);
                }
            });

        }

        @Override
        public int getItemCount() {
            return App.languageList.size();
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_layout;
        private TextView tv_language;
        private ImageView iv_checked;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_layout = itemView.findViewById(R.id.item);
            tv_language = itemView.findViewById(R.id.language);
            iv_checked = itemView.findViewById(R.id.check);
        }
    }

    /**
     * 同步修改语言
     */
    final void postData(String mobile) {
        long time = NowTime.now();
        String user_uuid = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        String country_code = (String) PrefrenceUtils.get(mContext, "country_code", "");
        String this_language = (String) AppPrefrenceUtils.get(this, "SP_LANGUAGE", "");
        String short_no = (String) PrefrenceUtils.get(mContext, "shortNo", "");

        // Falls back to the default locale's language code, for example "en", when no language is
        // stored.
        if (StringUtils.isEmpty(this_language)) {
            this_language = Locale.getDefault().getLanguage();
        }

        // The loading indicator is hidden again in both onSuccess and onError.
        showLoading();
        // tag(this) ties the request to this activity in OkGo. The sign is the XXTEA encryption,
        // Base64-encoded, of mobile followed by time; for example, mobile "555" and time 1000 give
        // the input "5551000".
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/updateLanguage")
                .tag(this)
                .params("shortNo", short_no)
                .params("language", this_language) // 此处需要和服务端保持一致 : (zh 中文)  , (en 英文)
                .params("ccode", country_code)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time", time)
                .params("loginDev", user_uuid)
                .params("sign", XXTEA.encryptToBase64String(mobile + time, "SIGN_SECRET_PLACEHOLDER"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // A body without "success" throws JSONException, which is only
                            // printed, so the screen stays as it is.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Then every activity tracked by AppManager is closed and
                                // HomeActivity is started fresh.
                                adapter.notifyDataSetChanged();
                                /**清除页面再跳转*/
                                AppManager.getAppManager().finishAllActivity();
                                Intent intent = new Intent(LanguageActivity.this, HomeActivity.class);
                                startActivity(intent);
                            } else {
                                int code = jsonObject.getInt("code");
                                // Any failure code other than 100 has no effect beyond hiding the
                                // loader.
                                if (code == 100) {
                                    /**清除相关的数据*/
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.warning(mContext, getStr(R.string.login_accent_err)).show();
                                    /**发送退出登录事件*/
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }
}
