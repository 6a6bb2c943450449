/*
 * Adds or edits an SMB storage account, kept as a CloudBean record through CloudBeanHelper.
 * onFindView relabels a shared storage-account layout for SMB and reads the "type" extra: "create"
 * starts with empty fields, and any other value loads the JSON "CloudBean" extra and shows its
 * decrypted key and secret. okAction checks the required fields, and initAndVerifyOss then hands
 * the plain credentials to a FileLoader. When the loader reports result "true", onLoadFinished
 * saves the record through create or edite. Both store the credentials XXTEA-encrypted. The active
 * account is kept as EndPoint JSON under "ali_endPoint" in Login_sp, which edite and deleteAction
 * check against this record's mid.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.EditTextWithDel;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * @类描述:编辑云账号详情界面
 */

public class EditSmbCloudActivity extends BaseActivity {

    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.bucketname)
    EditTextWithDel et_bucketname;
    @BindView(R.id.enpoint_title)
    TextView title_endpoint;
    @BindView(R.id.endpoint)
    EditTextWithDel et_endpoint;
    @BindView(R.id.user_title)
    TextView title_user;
    @BindView(R.id.bucket_title)
    TextView title_bucket;
    @BindView(R.id.key)
    EditTextWithDel et_key;
    @BindView(R.id.psw_title)
    TextView title_psw;
    @BindView(R.id.secret)
    EditTextWithDel et_secret;
    @BindView(R.id.port)
    EditTextWithDel et_port;
    @BindView(R.id.port_title)
    TextView title_port;
    @BindView(R.id.nickName)
    EditTextWithDel et_nickName;
    @BindView(R.id.delete)
    TextView tv_delete;
    @BindView(R.id.spinner)
    NiceSpinner niceSpinner;
    @BindView(R.id.vision)
    TextView tv_version;
    @BindView(R.id.layout_version)
    RelativeLayout layout_version;
    @BindView(R.id.vision_title)
    TextView tv_vision_title;
    private String user_shortNo = "";
    private CloudBean cloudBean;
    /**
     * okAction only proceeds for "create" or "edit"; an empty value (no extras) or any other
     * string makes it stop after validation.
     */
    private String type = "";

    /**
     * Saved as the record's type and sent to the loader as "serverType"; in edit mode the
     * "ossType" extra replaces it when present.
     */
    private String ossType = "smbj";

    private int index = 0;
    /**
     * Holds a single protocol label, so index 0 is the only valid selection; choosing it copies
     * the label into tv_version.
     */
    private final List<String> versionList = new LinkedList<>(Arrays.asList(new String[]{"SMB2/SMB3",}));

    @Override
    protected int getContentResId() {
        // The layout is shared with other storage types; onFindView renames the titles for SMB and
        // shows the port and version rows, which are hidden otherwise.
        return R.layout.activity_edit_oss_cloud_layout;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Must run before any bound field is touched below.
        ButterKnife.bind(this);
        initStatusBar();
        user_shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        title_bucket.setText(getString(R.string.smb_bucketname));
        title_endpoint.setText(getString(R.string.smb_endpoint));
        title_user.setText(getString(R.string.smb_access_key));
        title_psw.setText(getString(R.string.smb_access_cecret));
        tv_title.setText(getString(R.string.smb_add));
        et_port.setVisibility(View.VISIBLE);
        title_port.setVisibility(View.VISIBLE);
        layout_version.setVisibility(View.VISIBLE);
        tv_vision_title.setVisibility(View.VISIBLE);
        // Without extras, none of the listeners or the spinner below are set up, and type stays
        // empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("create".equals(type)) {
                tv_ok.setText(getStr(R.string.add));
            } else {
                ossType = bundle.getString("ossType", ossType);
                String bean = bundle.getString("CloudBean");
                Gson gson = new Gson();
                // If the extra is absent, Gson returns null, so the fields are left empty while
                // the screen still shows the delete button.
                cloudBean = gson.fromJson(bean, new TypeToken<CloudBean>() {
                }.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_delete.setVisibility(View.VISIBLE);
                if (cloudBean != null) {
                    et_bucketname.setText(cloudBean.getBucketName());
                    et_endpoint.setText(cloudBean.getEndPoint());
                    et_port.setText(cloudBean.getPort());
                    TLog.e("------------加密的key");
                    // Stored credentials are Base64 text encrypted with EndPoint.CREDENTIAL_KEY;
                    // decrypting here and re-encrypting in
                    // getEncodeAccessKey/getEncodeAccessSecret on save keeps the stored form the
                    // same.
                    String accessKey = XXTEA.decryptBase64StringToString(cloudBean.getAccess_key(), EndPoint.CREDENTIAL_KEY);
                    String accessSecret = XXTEA.decryptBase64StringToString(cloudBean.getAccess_secret(), EndPoint.CREDENTIAL_KEY);
                    et_key.setText(accessKey);
                    et_secret.setText(accessSecret);
                    et_nickName.setText(cloudBean.getNick_name());
                }
            }

            // Each of these listeners removes the red error background that okAction sets, once
            // the field has text again; emptying a field does not turn it red until OK is pressed
            // again.
            et_nickName.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_nickName.getText().toString().length() > 0) {
                        et_nickName.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            et_key.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_key.getText().toString().length() > 0) {
                        et_key.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            et_secret.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_secret.getText().toString().length() > 0) {
                        et_secret.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            et_endpoint.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_endpoint.getText().toString().length() > 0) {
                        et_endpoint.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            et_bucketname.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_bucketname.getText().toString().length() > 0) {
                        et_bucketname.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            et_port.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_port.getText().toString().length() > 0) {
                        et_port.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
            niceSpinner.attachDataSource(versionList);
            // Only the left padding is set, and top, right and bottom padding are zeroed, so the
            // label lines up with the text fields.
            niceSpinner.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_16), 0, 0, 0);
            niceSpinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                @Override
                public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                    String err = versionList.get(position);
                    tv_version.setText(err);
                }
            });
            niceSpinner.setSelectedIndex(index);
        }
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.ok)
    public void okAction() {
        TLog.e("--------type:" + type);
        boolean flag = false;
        // Every empty field is marked red before returning, not just the first, so the user sees
        // all problems at once. For example, an empty nickname and secret mark both fields and
        // start no loader. Port is not checked and may be saved empty.
        if (et_nickName.getText().toString().length() < 1) {
            flag = true;
            et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_bucketname.getText().toString().length() < 1) {
            flag = true;
            et_bucketname.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_endpoint.getText().toString().length() < 1) {
            flag = true;
            et_endpoint.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_key.getText().toString().length() < 1) {
            flag = true;
            et_key.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_secret.getText().toString().length() < 1) {
            flag = true;
            et_secret.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (flag)
            return;
        // Saving waits for the loader to verify the entered settings; the boolean tells
        // onLoadFinished whether to insert or update.
        if ("create".equals(type)) {
            initAndVerifyOss(true);
        } else if ("edit".equals(type)) {
            initAndVerifyOss(false);
        }
    }

    @OnClick(R.id.delete)
    public void deleteAction() {
        // If the account being deleted is the active endpoint, the record with mid "1" gets a
        // CloudBean with only choose=true, and the default endpoint is restored. After that, this
        // record is removed and result 1001 is returned.
        String def = (String) Login_sp.get(mContext, "ali_endPoint", "");
        Gson gson = new Gson();
        EndPoint endPoint = gson.fromJson(def, EndPoint.class);
        if (endPoint != null && endPoint.getMid().equals(cloudBean.getMid())) {
            CloudBean cloudBean = new CloudBean();
            cloudBean.setChoose(true);
            CloudBeanHelper.getInstance().updataContacts("1", cloudBean);
            OssSettingActivity.useDefaultEndPoint(this);
        }
        CloudBeanHelper.getInstance().delete(cloudBean.getMid());
        setResult(1001);
        finish();
    }

    /**
     * A new record gets a random UUID as its mid and choose=false, so adding an account does not
     * make it active; returns result 1002.
     */
    private void create() {
        CloudBean cbean = new CloudBean();
        cbean.setChoose(false);
        cbean.setEndPoint(et_endpoint.getText().toString());
        cbean.setBucketName(et_bucketname.getText().toString());
        cbean.setAccess_key(getEncodeAccessKey());
        cbean.setAccess_secret(getEncodeAccessSecret());
        cbean.setNick_name(et_nickName.getText().toString());
        cbean.setMid(UUID.randomUUID().toString());
        cbean.setPort(et_port.getText().toString());
        cbean.setType(ossType);
        CloudBeanHelper.getInstance().insertContacts(cbean);
        setResult(1002);
        finish();
    }

    /**
     * Builds a replacement record that keeps the original mid and choose flag, so updataContacts
     * overwrites the same entry. An empty nickname falls back to the stored one.
     */
    private void edite() {
        CloudBean cbean = new CloudBean();
        cbean.setChoose(cloudBean.isChoose());
        cbean.setEndPoint(et_endpoint.getText().toString());
        cbean.setBucketName(et_bucketname.getText().toString());
        cbean.setAccess_key(getEncodeAccessKey());
        cbean.setAccess_secret(getEncodeAccessSecret());
        cbean.setNick_name(et_nickName.getText().toString().length() == 0 ? cloudBean.getNick_name() : et_nickName.getText().toString());
        cbean.setMid(cloudBean.getMid());
        cbean.setType(ossType);
        cbean.setPort(et_port.getText().toString());
        CloudBeanHelper.getInstance().updataContacts(cbean.getMid(), cbean);
        String def = (String) Login_sp.get(mContext, "ali_endPoint", "");
        Gson gson = new Gson();
        EndPoint endPoint = gson.fromJson(def, EndPoint.class);
        // the edited account is the active one: store its new settings as the current endpoint
        if (endPoint != null && endPoint.getMid().equals(cloudBean.getMid())) {
            EndPoint endPoint1 = new EndPoint();
            endPoint1.setEndpoint(cbean.getEndPoint());
            endPoint1.setBucketName(cbean.getBucketName());
            // The encrypted strings from cbean are stored, not the plain text, so the stored
            // endpoint matches the record's credential format.
            endPoint1.setAccessKeyId(cbean.getAccess_key());
            endPoint1.setAccessKeySecret(cbean.getAccess_secret());
            endPoint1.setType(ossType);
            endPoint1.setPort(et_port.getText().toString());
            endPoint1.setMid(cloudBean.getMid());
            String data = gson.toJson(endPoint1);
            Login_sp.put(mContext, "ali_endPoint", data);
            // Re-initialises the shared client with the new settings, so later file operations use
            // the edited account at once.
            OssClientUtils.getInstance().init(endPoint1, getApplicationContext());
        }
        // Result 1003 tells the caller the account was updated, as opposed to added (1002) or
        // deleted (1001).
        setResult(1003);
        finish();
    }

    private String getEncodeAccessKey() {
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // string-returning decrypt used in onFindView.
        return XXTEA.encryptToBase64String(et_key.getText().toString().getBytes(),
                EndPoint.CREDENTIAL_KEY);
    }

    private String getEncodeAccessSecret() {
        return XXTEA.encryptToBase64String(et_secret.getText().toString().getBytes(),
                EndPoint.CREDENTIAL_KEY);
    }

    /**
     * Verification uses the plain-text credentials, unlike the saved record. "action" 0 and
     * "serverType" go to FileLoader, and "iscreated" must come back in the result bundle because
     * onLoadFinished branches on it.
     */
    private void initAndVerifyOss(boolean isCreateOss) {
        showLoading();
        EndPoint client = new EndPoint();
        client.setEndpoint(et_endpoint.getText().toString());
        client.setAccessKeyId(et_key.getText().toString());
        client.setAccessKeySecret(et_secret.getText().toString());
        client.setBucketName(et_bucketname.getText().toString());
        client.setPort(et_port.getText().toString());
        Bundle bundle = new Bundle();
        TLog.e("测试种类：" + ossType);
        bundle.putString("serverType", ossType);
        bundle.putInt("action", 0);
        bundle.putBoolean("iscreated", isCreateOss);
        loadFileLoader(client, bundle);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle data) {
        super.onLoadFinished(loader, data);
        hideLoading();
        if (data.containsKey("err")) {
            TLog.e("--------err:" + data.getString("err"));
            Toasty.error(this, data.getString("err")).show();
        } else {
            if (data.getString("result").equals("true")) {
                if (data.getBoolean("iscreated")) {
                    create();
                } else {
                    edite();
                }
            } else
                return;
        }
    }

    @NonNull
    @Override
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        // args is the bundle built in initAndVerifyOss, so FileLoader receives the server type,
        // action and create flag from there.
        return new FileLoader(this, args);
    }
}
