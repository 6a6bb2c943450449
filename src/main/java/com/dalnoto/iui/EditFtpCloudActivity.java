/*
 * Activity screen for adding or editing an FTP storage account. It reuses the OSS edit layout,
 * relabels its fields and hides the bucket field, and in edit mode fills the form from a CloudBean
 * passed as JSON in the intent extras. Pressing OK checks the required fields, then runs a
 * FileLoader with the typed credentials to test the connection. onLoadFinished then calls create
 * or edite, which store the record through CloudBeanHelper with XXTEA-encrypted credentials.
 * Delete removes the record, first falling back to the default endpoint if it is the account saved
 * under ali_endPoint. Each path finishes with its own result code: 1001 for delete, 1002 for
 * create and 1003 for edit.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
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
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.EditTextWithDel;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

/**
 *  编辑ftp信息
 */
public class EditFtpCloudActivity extends BaseActivity {

    @BindView(R.id.nickName)
    EditTextWithDel et_nickName;
    @BindView(R.id.bucketname)
    EditTextWithDel et_bucketname;
    @BindView(R.id.endpoint)
    EditTextWithDel et_endpoint;
    @BindView(R.id.key)
    EditTextWithDel et_key;
    @BindView(R.id.secret)
    EditTextWithDel et_secret;
    @BindView(R.id.port)
    EditTextWithDel et_port;
    @BindView(R.id.bucket_title)
    TextView title_bucket;
    @BindView(R.id.enpoint_title)
    TextView title_endpoint;
    @BindView(R.id.user_title)
    TextView title_user;
    @BindView(R.id.psw_title)
    TextView title_psw;
    @BindView(R.id.port_title)
    TextView title_port;
    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.delete)
    TextView tv_delete;


    /**
     * Read from the preferences key shortNo in onFindView.
     */
    private String user_shortNo = "";
    /**
     * Mode taken from the intent extra "type"; stays empty when no extras were given, and okAction
     * only acts on "create" or "edit".
     */
    private String type = "";
    /**
     * Record being edited, parsed from the intent in onFindView; it stays null in create mode,
     * while deleteAction and edite read its mid and other fields.
     */
    private CloudBean cloudBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_edit_oss_cloud_layout;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);

        initStatusBar();
        user_shortNo = (String) PrefrenceUtils.get(EditFtpCloudActivity.this, "shortNo", "");
        title_bucket.setText(getString(R.string.smb_bucketname));
        title_endpoint.setText(getString(R.string.smb_endpoint));
        title_user.setText(getString(R.string.smb_access_key));
        title_psw.setText(getString(R.string.smb_access_cecret));
        tv_title.setText(getString(R.string.ftp_add));
        // The shared layout is built for OSS, so FTP shows the port and hides the bucket field.
        // The bucket name saved later is whatever that hidden field holds: empty in create mode,
        // the stored value in edit mode.
        et_port.setVisibility(View.VISIBLE);
        title_port.setVisibility(View.VISIBLE);
        et_bucketname.setVisibility(View.GONE);
        title_bucket.setVisibility(View.GONE);
        // Without extras, neither the prefill nor the input filter and the background-reset
        // listeners below are installed.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("create".equals(type)) {
                tv_ok.setText(getStr(R.string.add));
            } else {
                String addresListJson = bundle.getString("CloudBean");
                TLog.e("------------:" + addresListJson);
                cloudBean = new Gson().fromJson(addresListJson, new TypeToken<CloudBean>() {
                }.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_delete.setVisibility(View.VISIBLE);

                if (cloudBean != null) {
                    et_bucketname.setText(cloudBean.getBucketName());
                    et_endpoint.setText(cloudBean.getEndPoint());
                    String nick = cloudBean.getAccess_key();
                    String secret = cloudBean.getAccess_secret();
                    // Credentials are stored XXTEA-encrypted and Base64-encoded with
                    // EndPoint.CREDENTIAL_KEY; they are decrypted here so the user edits plain
                    // text, and getEncodeAccessKey and getEncodeAccessSecret reverse this on save.
                    String decodeNick = XXTEA.decryptBase64StringToString(nick, EndPoint.CREDENTIAL_KEY);
                    String decodeSecret = XXTEA.decryptBase64StringToString(secret, EndPoint.CREDENTIAL_KEY);
                    et_key.setText(decodeNick);
                    et_secret.setText(decodeSecret);
                    et_port.setText(cloudBean.getPort());
                    et_nickName.setText(cloudBean.getNick_name());
                }
            }

            // The filter sees only the text being inserted. A lone "@" is rejected with a warning
            // and a lone newline is dropped, while returning null keeps the input as typed. Pasted
            // text that holds these characters among others passes through, so inserting "a@b" is
            // accepted whole.
            InputFilter filter = new InputFilter() {

                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {


                    if ("@".equals(source.toString())) {
                        Toasty.warning(EditFtpCloudActivity.this, getStr(R.string.ftp_psw_err)).show();
                        return "";
                    }


                    if ("\n".equals(source.toString())) {
                        return "";
                    } else
                        return null;
                }
            };
            // This replaces any filters the secret field already had.
            et_secret.setFilters(new InputFilter[]{filter});
            // Each of these listeners clears the red error background that okAction sets, once its
            // field is non-empty again.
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
        }
    }


    private void setFilter(InputFilter filter, EditText v) {
        if (v.getFilters().length > 0)
            v.setFilters(new InputFilter[]{v.getFilters()[0], filter});
        else
            v.setFilters(new InputFilter[]{filter});
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    /**
     * Marks every empty required field red rather than stopping at the first one, then returns if
     * any was empty. The hidden bucket field is not checked. Passes true for create and false for
     * edit to initAndVerifyOss; any other type does nothing.
     */
    @OnClick(R.id.ok)
    public void okAction() {
        TLog.e("--------type:" + type);
        boolean hasInfo = false;
        if(et_nickName.getText().toString().length()<1) {
            hasInfo = true;
            et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_endpoint.getText().toString().length() < 1) {
            et_endpoint.setBackgroundResource(R.drawable.red_small_round_bg);
                hasInfo = true;
        }
        if (et_key.getText().toString().length() < 1) {
            et_key.setBackgroundResource(R.drawable.red_small_round_bg);
            hasInfo = true;
        }
        if (et_secret.getText().toString().length() < 1) {
            et_secret.setBackgroundResource(R.drawable.red_small_round_bg);
            hasInfo = true;
        }

        if (et_port.getText().toString().length() < 1) {
            et_port.setBackgroundResource(R.drawable.red_small_round_bg);
            hasInfo = true;
        }
        if (hasInfo)
            return;

        if ("create".equals(type)) {
            initAndVerifyOss(true);
        } else if ("edit".equals(type)) {
            //editer account
            initAndVerifyOss(false);
        }
    }

    /**
     * Reads the active endpoint JSON under ali_endPoint. If its mid matches this record, the code
     * passes id "1" and a bean whose only set field is choose=true to updataContacts, then
     * switches to the default endpoint. Only after that is this record deleted by its mid, with
     * result code 1001.
     */
    @OnClick(R.id.delete)
    public void deleteAction() {
        //判断要删除的云存储账号是不是当前账号
        String ossConfig = (String) Login_sp.get(mContext, "ali_endPoint", "");
        EndPoint endPoint = new Gson().fromJson(ossConfig, EndPoint.class);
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
     * Builds a new, unchosen ftp record with a fresh random UUID as its mid and encrypted
     * credentials, inserts it and returns result code 1002.
     */
    final void create(){
        CloudBean contacts = new CloudBean();
        contacts.setChoose(false);
        contacts.setEndPoint(et_endpoint.getText().toString());
        contacts.setBucketName(et_bucketname.getText().toString());
        contacts.setAccess_key(getEncodeAccessKey());
        contacts.setAccess_secret(getEncodeAccessSecret());
        contacts.setNick_name(et_nickName.getText().toString());
        contacts.setPort(et_port.getText().toString());
        contacts.setMid(UUID.randomUUID().toString());
        contacts.setType("ftp");
        CloudBeanHelper.getInstance().insertContacts(contacts);
        setResult(1002);
        finish();
    }

    /**
     * Builds a replacement record that keeps the original mid and choose flag and takes all other
     * values from the form, then updates the stored record under that mid. An empty nickname falls
     * back to the old one.
     */
    final void edite(){
        CloudBean cloudBean1 = new CloudBean();
        cloudBean1.setChoose(cloudBean.isChoose());
        cloudBean1.setEndPoint(et_endpoint.getText().toString());
        cloudBean1.setBucketName(et_bucketname.getText().toString());
        cloudBean1.setAccess_key(getEncodeAccessKey());
        cloudBean1.setAccess_secret(getEncodeAccessSecret());
        cloudBean1.setNick_name(et_nickName.getText().toString().length() == 0 ? cloudBean.getNick_name() : et_nickName.getText().toString());
        cloudBean1.setMid(cloudBean.getMid());
        cloudBean1.setPort(et_port.getText().toString());
        cloudBean1.setType("ftp");
        CloudBeanHelper.getInstance().updataContacts(cloudBean1.getMid(), cloudBean1);
        //正在编辑当前的账号，更新保存的端点配置
        String ossConfig = (String) Login_sp.get(mContext, "ali_endPoint", "");
        EndPoint endPoint = new Gson().fromJson(ossConfig, EndPoint.class);
        if (endPoint != null && endPoint.getMid().equals(cloudBean.getMid())) {
            EndPoint newEndPoint = new EndPoint();
            newEndPoint.setEndpoint(cloudBean1.getEndPoint());
            newEndPoint.setBucketName(cloudBean1.getBucketName());
            newEndPoint.setAccessKeyId(cloudBean1.getAccess_key());
            newEndPoint.setAccessKeySecret(cloudBean1.getAccess_secret());
            newEndPoint.setPort(et_port.getText().toString());
            newEndPoint.setType("ftp");
            newEndPoint.setMid(cloudBean.getMid());
            ossConfig = new Gson().toJson(newEndPoint);
            Login_sp.put(mContext, "ali_endPoint", ossConfig);
            OssClientUtils.getInstance().init(newEndPoint, getApplicationContext());
        }
        setResult(1003);
        finish();
    }

    /**
     * Encodes the field text with the platform default charset, encrypts the bytes with XXTEA and
     * Base64-encodes the result; onFindView reverses this with decryptBase64StringToString.
     */
    private String getEncodeAccessKey() {
        String key = XXTEA.encryptToBase64String(et_key.getText().toString().getBytes(), EndPoint.CREDENTIAL_KEY);
        return key;
    }

    private String getEncodeAccessSecret() {
        String secret = XXTEA.encryptToBase64String(et_secret.getText().toString().getBytes(), EndPoint.CREDENTIAL_KEY);
        return secret;
    }

    /**
     * Unlike create and edite, this hands the plain key and secret to the loader, which tests the
     * connection with them. The bundle gives FileLoader the server type "ftp" and action 0, and
     * carries isCreated so that onLoadFinished can choose between create and edite. showLoading
     * here is paired with hideLoading in onLoadFinished.
     */
    private void initAndVerifyOss(boolean isCreated) {
        showLoading();
        EndPoint endPoint = new EndPoint();
        endPoint.setEndpoint(et_endpoint.getText().toString());
        endPoint.setAccessKeyId(et_key.getText().toString());
        endPoint.setAccessKeySecret(et_secret.getText().toString());
        endPoint.setBucketName(et_bucketname.getText().toString());
        endPoint.setPort(et_port.getText().toString());
        Bundle bundle = new Bundle();
        bundle.putString("serverType", "ftp");
        bundle.putInt("action", 0);
        bundle.putBoolean("iscreated", isCreated);
        loadFileLoader(endPoint, bundle);
    }


    @Override
    @NonNull
    public Loader<Bundle> onCreateLoader(int id, @Nullable final Bundle args) {
        // Each loader gets the args bundle built in initAndVerifyOss.
        return new FileLoader(this, args);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle data) {
        super.onLoadFinished(loader, data);
        hideLoading();
        // An "err" key means the connection test failed. The dialog still lets the user save the
        // account untested, while cancel only closes the dialog and leaves the form open.
        if (data.containsKey("err")) {
            // 初始化失败
            AlterDialog dialog = new AlterDialog(EditFtpCloudActivity.this).builder().setNegText(getStr(R.string.cancel)).setSuerText(getStr(R.string.save)).setTile(getStr(R.string.server_init_fail_tip));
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
                    // Reads iscreated from the result bundle; Bundle.getBoolean returns false when
                    // the key is absent, which leads to edite.
                    if(data.getBoolean("iscreated")){
                        create();
                    }else{
                        edite();
                    }
                }
            });
            dialog.show();
        } else if (data.getString("result").equals("true")) {
            if(data.getBoolean("iscreated")){
                create();
            }else{
                edite();
            }
        }
    }


}
