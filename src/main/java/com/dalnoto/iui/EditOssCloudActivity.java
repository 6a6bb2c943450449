/*
 * Lets the user add or edit a stored OSS bucket entry (nickname, endpoint, bucket name, access key
 * and secret) and saves it through CloudBeanHelper. The intent extra "type" picks the mode, and in
 * edit mode the entry arrives as JSON and its key and secret are decrypted into the fields. OK
 * checks that no field is empty, then checks the settings on a background thread by asking OSS for
 * the bucket info. Each outcome comes back through BucketInfoCallback or InitFailRunnable and ends
 * in create() or edite(), either directly or after a confirm dialog. Both save methods encrypt key
 * and secret before storing them and finish with a result code.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.GetBucketInfoRequest;
import com.dalnoto.R;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.widght.EditTextWithDel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

public class EditOssCloudActivity extends BaseActivity {
    // 本地保存accessKey/secret时使用的加密密钥
    private static final String XTEA_PASS = EndPoint.CREDENTIAL_KEY;

    @BindView(R.id.nickName)
    EditTextWithDel et_nickName;
    @BindView(R.id.key)
    EditTextWithDel et_key;

    @BindView(R.id.secret)
    EditTextWithDel et_secret;
    @BindView(R.id.endpoint)
    EditTextWithDel et_endpoint;
    @BindView(R.id.bucketname)
    EditTextWithDel et_bucketname;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.delete)
    TextView tv_delete;



    private String user_shortNo = "";
    /**
     * Mode from the intent: "create" for a new entry, anything else sets up the edit form;
     * okAction starts verification only for "create" or "edit".
     */
    private String type = "";
    /**
     * Set only in edit mode from the intent JSON; create mode leaves it null.
     */
    private CloudBean cloudBean;

    @Override
    protected int getContentResId() {
        return R.layout.activity_edit_oss_cloud_layout;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding must happen before any of the bound views below is touched.
        ButterKnife.bind(this);
        initStatusBar();

        user_shortNo = (String) PrefrenceUtils.get(EditOssCloudActivity.this, "shortNo", "");
        Bundle bundle = getIntent().getExtras();
        // Without extras, type stays empty and no field listeners are installed.
        if (bundle != null) {
            type = bundle.getString("type");
            if ("create".equals(type)) {//新建
                tv_ok.setText(getStr(R.string.add));


            } else {//编辑
                String cloud_txt = bundle.getString("CloudBean");
                // The TypeToken gives Gson the target type; a missing extra parses to null, which
                // the check below skips, leaving the fields empty.
                cloudBean = new Gson().fromJson(cloud_txt, new TypeToken<CloudBean>() {
                }.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_delete.setVisibility(View.VISIBLE);
                if (cloudBean != null) {

                    et_bucketname.setText(cloudBean.getBucketName());
                    et_endpoint.setText(cloudBean.getEndPoint());
                    // Stored key and secret are Base64 XXTEA ciphertext, so they are decrypted
                    // here to show plain values; getEncodeAccessKey and getEncodeAccessSecret
                    // reverse this on save.
                    String access_key=   XXTEA.decryptBase64StringToString(cloudBean.getAccess_key(),XTEA_PASS);
                    String access_secret=   XXTEA.decryptBase64StringToString(cloudBean.getAccess_secret(), XTEA_PASS);
                    et_key.setText(access_key);
                    et_secret.setText(access_secret);
                    et_nickName.setText(cloudBean.getNick_name());
                }
            }
            // Each of these listeners puts back the normal background once its field has text
            // again, undoing the red mark set by okAction; emptying a field does not turn it red
            // until the next OK.
            et_nickName.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int count, int after) {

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
                public void onTextChanged(CharSequence s, int start, int count, int after) {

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
                public void onTextChanged(CharSequence s, int start, int count, int after) {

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
                public void onTextChanged(CharSequence s, int start, int count, int after) {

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
                public void onTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (et_bucketname.getText().toString().length() > 0) {
                        et_bucketname.setBackgroundResource(R.drawable.white_small_round_bg);
                    }
                }
            });
        }



    }

    @Override
    protected void onApplyData() {
        super.onApplyData();

    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.ok)
    public void okAction() {
        TLog.e("--------type:" + type);
        // Every empty field is marked red before the return, not just the first, so the user sees
        // all missing inputs at once.
        boolean ishasNull = false;
        if (et_nickName.getText().toString().length() < 1) {
            ishasNull = true;
            et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_bucketname.getText().toString().length() < 1) {
            ishasNull = true;
            et_bucketname.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_endpoint.getText().toString().length() < 1) {
            ishasNull = true;
            et_endpoint.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_key.getText().toString().length() < 1) {
            ishasNull = true;
            et_key.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (et_secret.getText().toString().length() < 1) {
            ishasNull = true;
            et_secret.setBackgroundResource(R.drawable.red_small_round_bg);
        }
        if (ishasNull) return;
        // The boolean is carried through the callbacks so the final step knows whether to call
        // create() or edite().
        if ("create".equals(type)) {//新建
            initAndVerifyOss(true);

        } else if ("edit".equals(type)) {//编辑
            initAndVerifyOss(false);

        }
    }

    @OnClick(R.id.delete)
    public void deleteAction() {
        // ali_endPoint holds the JSON of the endpoint in use; if its mid matches this entry, the
        // entry being deleted is the active one.
        String first = (String) Login_sp.get(mContext, "ali_endPoint", "");
        EndPoint eventUser = new Gson().fromJson(first, EndPoint.class);
        boolean isUse = false;
        if (eventUser != null && eventUser.getMid().equals(cloudBean.getMid())) {
            isUse = true;
        }
        if (isUse) {
            // The active entry is replaced before deletion: the record under mid "1" is updated
            // with a bean marked chosen, and the app switches to the default endpoint.
            CloudBean defult=new CloudBean();
            defult.setChoose(true);
            CloudBeanHelper.getInstance().updataContacts("1",defult);//更换为默认
            OssSettingActivity.useDefaultEndPoint(this);
        }
        CloudBeanHelper.getInstance().delete(cloudBean.getMid());
        // Result codes tell the caller what happened: 1001 for delete, 1002 for add, 1003 for
        // edit.
        setResult(1001);//删除
        finish();

    }


    /**
     * Builds a new entry from the fields with a random UUID as mid and type "oss". It is stored
     * unchosen, so adding never changes which endpoint is in use. It runs on the UI thread after a
     * passed check or after the user chooses to save anyway.
     */
    final void create() {
        CloudBean contacts = new CloudBean();
        contacts.setChoose(false);//新建的总是不选中
        contacts.setEndPoint(et_endpoint.getText().toString());
        contacts.setBucketName(et_bucketname.getText().toString());
        contacts.setAccess_key(getEncodeAccessKey());
        contacts.setAccess_secret(getEncodeAccessSecret());
        contacts.setNick_name(et_nickName.getText().toString());
        contacts.setMid(UUID.randomUUID().toString());
        contacts.setType("oss");
        CloudBeanHelper.getInstance().insertContacts(contacts);
        setResult(1002);//新增
        finish();
    }

    /**
     * Rebuilds the entry from the fields under the same mid, keeping its chosen flag, and updates
     * the stored record. If it is the entry in use, ali_endPoint is rewritten and the OSS client
     * is set up again with the new values.
     */
    final void edite() {
        CloudBean contacts = new CloudBean();
        contacts.setChoose(cloudBean.isChoose());
        contacts.setEndPoint(et_endpoint.getText().toString());
        contacts.setBucketName(et_bucketname.getText().toString());
        contacts.setAccess_key(getEncodeAccessKey());
        contacts.setAccess_secret(getEncodeAccessSecret());
        contacts.setNick_name(et_nickName.getText().toString().length()==0?cloudBean.getNick_name():et_nickName.getText().toString());
        contacts.setMid(cloudBean.getMid());
        contacts.setType("oss");
        CloudBeanHelper.getInstance().updataContacts(contacts.getMid(), contacts);
        //判断是否当前使用就切换
        String first = (String) Login_sp.get(mContext, "ali_endPoint", "");
        EndPoint eventUser = new Gson().fromJson(first, EndPoint.class);
        if (eventUser!=null&&eventUser.getMid().equals(cloudBean.getMid())) {
            EndPoint endPoint = new EndPoint();
            endPoint.setEndpoint(contacts.getEndPoint());
            endPoint.setBucketName(contacts.getBucketName());
            // Key and secret are copied still encrypted, in the same form as stored in the entry.
            endPoint.setAccessKeyId(contacts.getAccess_key());
            endPoint.setAccessKeySecret(contacts.getAccess_secret());
            endPoint.setType("oss");
            endPoint.setMid(cloudBean.getMid());
            String data = new Gson().toJson(endPoint);
            Login_sp.put(mContext, "ali_endPoint", data);
            // Re-initialising the shared client makes later OSS calls use the edited settings
            // right away.
            OssClientUtils.getInstance().init(endPoint, getApplicationContext());
        }
        setResult(1003);//编辑
        finish();
    }



    /**
     * XXTEA-encrypts the typed key and returns it as Base64; getBytes uses the platform default
     * charset.
     */
    private String getEncodeAccessKey() {
        return XXTEA.encryptToBase64String(et_key.getText().toString().getBytes(),XTEA_PASS);
    }

    private String getEncodeAccessSecret() {
        return XXTEA.encryptToBase64String(et_secret.getText().toString().getBytes(),XTEA_PASS);
    }

    /**
     * Shows the loading indicator and runs initOSS on a new plain thread, off the UI thread; the
     * runnable that ends the flow hides the indicator again.
     */
    private void initAndVerifyOss(boolean iscreated) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                initOSS(iscreated);
            }
        }).start();
    }

    /**
     * Builds an OSS client from the typed endpoint, with a signer that signs each request using
     * the typed key and secret, then requests the bucket's info as a live check. A failure while
     * building the client goes to InitFailRunnable; otherwise BucketInfoCallback handles the
     * answer.
     */
    private void initOSS(final boolean iscreated) {
        // 自己实现加签
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // The fields are read when signing happens, so the plain key and secret on screen
                // are used, not the encrypted stored ones.
                return OSSUtils.sign(et_key.getText().toString(),et_secret.getText().toString(), content);
            }
        };
        // With 2 retries, a failing request can be sent up to 3 times, each attempt bounded by the
        // 15 s timeouts, before onFailure runs.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

        final OSS oss;
        try {
            //创建OSSClient实例
            oss = new OSSClient(this, et_endpoint.getText().toString(), credentialProvider, conf);
        } catch (Exception e) {
            // The dialog has to be shown on the UI thread, and the return keeps the request from
            // being sent without a client.
            runOnUiThread(new InitFailRunnable(this, iscreated));
            return;
        }

        // 异步接口
        oss.asyncGetBucketInfo(new GetBucketInfoRequest(et_bucketname.getText().toString()),
                new BucketInfoCallback(this, iscreated));
    }
}
