/*
 * Lets the user add an S3 storage record, edit one, or delete an existing one. onFindView reads
 * the launch extras to choose create or edit mode; in edit mode it fills the form from a JSON
 * CloudBean, decrypting the key and secret. okAction checks that all five fields are filled, then
 * initAndVerifyOss hands the plaintext settings to a FileLoader. On success onLoadFinished calls
 * create or edite, which store the record with encrypted credentials and finish with a result
 * code. deleteAction removes the record, first switching to the default endpoint if the record was
 * the active one.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

public class EditS3CloudActivity extends BaseActivity{
    private String user_shortNo="";
    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.bucketname)
    EditTextWithDel et_bucketname;
    @BindView(R.id.endpoint)
    EditTextWithDel et_endpoint;
    @BindView(R.id.key)
    EditTextWithDel et_key;
    @BindView(R.id.secret)
    EditTextWithDel et_secret;
    @BindView(R.id.nickName)
    EditTextWithDel et_nickName;
    @BindView(R.id.delete)
    TextView tv_delete;
    /**
     * Set from the "type" extra. "create" selects add mode and any other value fills the form as
     * an edit, but okAction only acts on "create" or "edit".
     */
    private String type="";
    /**
     * The record being edited, parsed from the "CloudBean" extra; it stays null in create mode.
     */
    private CloudBean cloudBean;
    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding fills the @BindView fields, and every view access below depends on it having
        // run.
        ButterKnife.bind(this);
        initStatusBar();
        user_shortNo=(String) PrefrenceUtils.get(this,"shortNo","");
        tv_title.setText(getString(R.string.s3_add));
        Bundle bundle=getIntent().getExtras();
        // With no extras, type stays "" and no text listeners are attached; okAction then
        // validates the fields but starts no check.
        if(bundle!=null){
            type=bundle.getString("type");
            if("create".equals(type)){
                tv_ok.setText(getStr(R.string.add));
            }else {
                String content=bundle.getString("CloudBean");
                cloudBean=new Gson().fromJson(content,new TypeToken<CloudBean>(){}.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_delete.setVisibility(View.VISIBLE);
                if(cloudBean!=null){
                    et_bucketname.setText(cloudBean.getBucketName());
                    et_endpoint.setText(cloudBean.getEndPoint());
                    TLog.e("------------加密的key");
                    // Stored credentials are Base64 XXTEA ciphertext under
                    // EndPoint.CREDENTIAL_KEY. They are decrypted here so the user edits
                    // plaintext, and getEncodeAccessKey and getEncodeAccessSecret encrypt them
                    // again on save.
                    String accessKey= XXTEA.decryptBase64StringToString(cloudBean.getAccess_key(),EndPoint.CREDENTIAL_KEY);
                    String accessSecret= XXTEA.decryptBase64StringToString(cloudBean.getAccess_secret(),EndPoint.CREDENTIAL_KEY);
                    et_key.setText(accessKey);
                    et_secret.setText(accessSecret);
                    et_nickName.setText(cloudBean.getNick_name());
                }
            }
            // Each listener below restores the white background once its field has text, undoing
            // the red marking from okAction; emptying a field again does not turn it red until the
            // next ok press.
            et_nickName.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if(et_nickName.getText().toString().length()>0){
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
                    if(et_key.getText().toString().length()>0){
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
                    if(et_secret.getText().toString().length()>0){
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
                    if(et_endpoint.getText().toString().length()>0){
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
                    if(et_bucketname.getText().toString().length()>0){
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

    @Override
    protected int getContentResId() {
        return R.layout.activity_edit_oss_cloud_layout;
    }

    @OnClick({R.id.cancel})
    public void cancel(){
        finish();
    }

    @OnClick({R.id.ok})
    public void okAction() {
        TLog.e("--------type:" + type);
        boolean isfalse = false;
        // Every empty field is marked, not just the first. For example, an empty nickname and an
        // empty secret both turn red before the method returns.
        if (et_nickName.getText().toString().length() < 1) {
            et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
            isfalse = true;
        }
        if (et_bucketname.getText().toString().length() < 1) {
            et_bucketname.setBackgroundResource(R.drawable.red_small_round_bg);
            isfalse = true;
        }
        if (et_endpoint.getText().toString().length() < 1) {
            et_endpoint.setBackgroundResource(R.drawable.red_small_round_bg);
            isfalse = true;
        }
        if (et_key.getText().toString().length() < 1) {
            et_key.setBackgroundResource(R.drawable.red_small_round_bg);
            isfalse = true;
        }
        if (et_secret.getText().toString().length() < 1) {
            et_secret.setBackgroundResource(R.drawable.red_small_round_bg);
            isfalse = true;
        }

        if (isfalse) {
            return;
        }

        if ("create".equals(type)) {//创建并验证
            initAndVerifyOss(true);
        } else if ("edit".equals(type)) {
            initAndVerifyOss(false);
        }
    }

    @OnClick({R.id.delete})
    public void deleteAction() {
        // The "ali_endPoint" entry holds the active endpoint as JSON. Gson returns null for the
        // empty default, so with nothing stored the switch below is skipped.
        String content=(String)Login_sp.get(mContext,"ali_endPoint","");
        EndPoint endPoint=new Gson().fromJson(content,EndPoint.class);
        if(endPoint!=null){
            // When the active record is being deleted, the record with id "1" is marked chosen and
            // the default endpoint is applied before the deletion.
            if(endPoint.getMid().equals(cloudBean.getMid())){
                CloudBean bean=new CloudBean();
                bean.setChoose(true);
                CloudBeanHelper.getInstance().updataContacts("1",bean);
                OssSettingActivity.useDefaultEndPoint(this);
            }
        }
        CloudBeanHelper.getInstance().delete(cloudBean.getMid());
        // Each outcome returns its own result code to the caller: 1001 for delete, 1002 for create
        // and 1003 for edit.
        setResult(1001);
        finish();
    }
    /**
     * Reached only after a successful check. A fresh random UUID becomes the record id, and the
     * new record starts unchosen.
     */
    private void create(){
        CloudBean bean=new CloudBean();
        bean.setChoose(false);
        bean.setEndPoint(et_endpoint.getText().toString());
        bean.setBucketName(et_bucketname.getText().toString());
        bean.setAccess_key(getEncodeAccessKey());
        bean.setAccess_secret(getEncodeAccessSecret());
        bean.setNick_name(et_nickName.getText().toString());
        bean.setMid(UUID.randomUUID().toString());
        bean.setType("s3");
        CloudBeanHelper.getInstance().insertContacts(bean);
        setResult(1002);
        finish();
    }
    /**
     * Keeps the old record's id and chosen flag and replaces the other fields; an empty nickname
     * falls back to the old one.
     */
    private void edite(){
        CloudBean bean=new CloudBean();
        bean.setChoose(cloudBean.isChoose());
        bean.setType("s3");
        bean.setEndPoint(et_endpoint.getText().toString());
        bean.setBucketName(et_bucketname.getText().toString());
        bean.setAccess_key(getEncodeAccessKey());
        bean.setAccess_secret(getEncodeAccessSecret());
        bean.setNick_name(et_nickName.getText().toString().length()==0?cloudBean.getNick_name():et_nickName.getText().toString());
        bean.setMid(cloudBean.getMid());
        CloudBeanHelper.getInstance().updataContacts(bean.getMid(),bean);
        //如果正在展示则重新显示
        String content=(String)Login_sp.get(mContext,"ali_endPoint","");
        EndPoint endPoint=new Gson().fromJson(content,EndPoint.class);
        // If the edited record is the active endpoint, the stored copy and the OssClientUtils
        // client are rebuilt from the new values. The stored copy takes its key and secret from
        // bean, so they are in encrypted form.
        if(endPoint!=null){
            if(endPoint.getMid().equals(cloudBean.getMid())){
                EndPoint newPoint=new EndPoint();
                newPoint.setEndpoint(bean.getEndPoint());
                newPoint.setBucketName(bean.getBucketName());
                newPoint.setAccessKeyId(bean.getAccess_key());
                newPoint.setAccessKeySecret(bean.getAccess_secret());
                newPoint.setType("s3");
                newPoint.setMid(cloudBean.getMid());
                String json=new Gson().toJson(newPoint);
                Login_sp.put(mContext,"ali_endPoint",json);
                OssClientUtils.getInstance().init(newPoint,getApplicationContext());
            }
        }
        setResult(1003);
        finish();
    }
    /**
     * getBytes() uses the platform default charset before the text is encrypted and
     * Base64-encoded.
     */
    private String getEncodeAccessKey(){
        return XXTEA.encryptToBase64String(et_key.getText().toString().getBytes(),EndPoint.CREDENTIAL_KEY);
    }
    private String getEncodeAccessSecret(){
        return XXTEA.encryptToBase64String(et_secret.getText().toString().getBytes(),EndPoint.CREDENTIAL_KEY);
    }
    private void initAndVerifyOss(boolean isCreated){
        showLoading();
        // The endpoint built for the check carries plaintext credentials and is not stored
        // anywhere in this method.
        EndPoint endPoint=new EndPoint();
        endPoint.setEndpoint(et_endpoint.getText().toString());
        endPoint.setAccessKeyId(et_key.getText().toString());
        endPoint.setAccessKeySecret(et_secret.getText().toString());
        endPoint.setBucketName(et_bucketname.getText().toString());
        Bundle bundle=new Bundle();
        bundle.putString("serverType","s3");
        // The loader arguments carry the server type, action 0 and the create flag; onLoadFinished
        // reads "iscreated" back from the result bundle to choose between create and edite.
        bundle.putInt("action",0);
        bundle.putBoolean("iscreated",isCreated);
        loadFileLoader(endPoint,bundle);
    }
    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle data) {
        super.onLoadFinished(loader, data);
        hideLoading();
        // Any value other than the string "true" under "result" counts as failure, and
        // String.valueOf turns a missing "err" into the text "null".
        if(!"true".equals(data.getString("result"))){
            com.dalnoto.widght.toasty.Toasty.error(this,String.valueOf(data.getString("err"))).show();
            return;
        }
        // Bundle.getBoolean returns false for a missing key, so a result without the flag goes to
        // edite.
        if(data.getBoolean("iscreated")){
            create();
        }else {
            edite();
        }
    }

    @NonNull
    @Override
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        // Every loader this activity creates is a FileLoader built from the arguments passed in.
        return new FileLoader(this,args);
    }
}
