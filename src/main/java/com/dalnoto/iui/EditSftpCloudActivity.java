/*
 * Screen for adding or editing an SFTP server entry that is stored as a CloudBean. onFindView
 * relabels the shared layout and reads the "type" extra; for editing, it also reads a JSON
 * CloudBean whose key and secret are decrypted with XXTEA into the fields. okAction checks all six
 * inputs, and initAndVerifyOss then runs a FileLoader connection test. onLoadFinished saves
 * straight away on success, or on an error asks whether to save anyway. create and edite store the
 * credentials XXTEA-encrypted through CloudBeanHelper and end the screen with result 1002 or 1003;
 * deleteAction ends with 1001. When the entry edited or deleted is the one recorded under the
 * "ali_endPoint" preference, that preference is updated too.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.EditTextWithDel;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.UUID;

public class EditSftpCloudActivity extends BaseActivity {
    /**
     * Filled in onFindView from the "shortNo" preference, defaulting to an empty string.
     */
    private  String user_shortNo="";
    @BindView(R.id.cancel)
    TextView tc_cancel;
    @BindView(R.id.ok)
    TextView tv_ok;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.delete)
    TextView tv_delete;
    @BindView(R.id.nickName)
    EditTextWithDel et_nickName;
    @BindView(R.id.key)
    EditTextWithDel et_key;
    @BindView(R.id.secret)
    EditTextWithDel et_secret;

    @BindView(R.id.port)
    EditTextWithDel et_port;
    @BindView(R.id.bucketname)
    EditTextWithDel et_bucketname;
    @BindView(R.id.endpoint)
    EditTextWithDel et_endpoint;
    @BindView(R.id.user_title)
    TextView title_user;
    @BindView(R.id.psw_title)
    TextView title_psw;
    @BindView(R.id.enpoint_title)
    TextView title_endpoint;
    @BindView(R.id.bucket_title)
    TextView title_bucket;
    @BindView(R.id.port_title)
    TextView title_port;


    /**
     * Set from the "type" extra; null if the extras lack that key. okAction saves only for
     * "create" or "edit", so any other value ends after validation with nothing saved.
     */
    private String type="";
    /**
     * Entry being edited, parsed from the "CloudBean" extra; it stays null in create mode.
     * deleteAction and edite read its mid and choose flag, so they rely on the screen being opened
     * for editing.
     */
    private CloudBean cloudBean;

    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
        this.user_shortNo = (String) PrefrenceUtils.get(this, "shortNo","");
        // The layout is shared (see getContentResId), so the labels are replaced and the port and
        // bucket rows are made visible for SFTP.
        title_bucket.setText(getString(R.string.smb_bucketname));
        title_endpoint.setText(getString(R.string.smb_endpoint));
        title_user.setText(getString(R.string.smb_access_key));
        title_psw.setText(getString(R.string.smb_access_cecret));
        tv_title.setText(getString(R.string.sftp_add));
        et_port.setVisibility(View.VISIBLE);
        title_port.setVisibility(View.VISIBLE);
        et_bucketname.setVisibility(View.VISIBLE);
        title_bucket.setVisibility(View.VISIBLE);

        Bundle bundle=getIntent().getExtras();
        // The filter and all text listeners below are installed only when the intent carries
        // extras.
        if (bundle!=null){
            type=bundle.getString("type");
            if ("create".equals(type)){
                tv_ok.setText(getStr(R.string.add));
            }else {
                // Any type other than "create" is handled as editing, so the extras must then hold
                // a Gson-compatible CloudBean JSON string.
                String contact=bundle.getString("CloudBean");
                TLog.e("------------:"+contact);
                Gson gson=new Gson();
                cloudBean=gson.fromJson(contact, new TypeToken<CloudBean>() {
                }.getType());
                tv_ok.setText(getStr(R.string.header_finish));
                tv_delete.setVisibility(View.VISIBLE);
                if (cloudBean!=null){
                    et_bucketname.setText(cloudBean.getBucketName());
                    et_endpoint.setText(cloudBean.getEndPoint());
                    // Stored credentials are Base64 strings of XXTEA ciphertext under
                    // EndPoint.CREDENTIAL_KEY, the reverse of getEncodeAccessKey and
                    // getEncodeAccessSecret.
                    String key= XXTEA.decryptBase64StringToString(cloudBean.getAccess_key(),EndPoint.CREDENTIAL_KEY);
                    String secret=XXTEA.decryptBase64StringToString(cloudBean.getAccess_secret(),EndPoint.CREDENTIAL_KEY);
                    et_key.setText(key);
                    et_secret.setText(secret);
                    et_port.setText(cloudBean.getPort());
                    et_nickName.setText(cloudBean.getNick_name());
                    et_bucketname.setText(cloudBean.getBucketName());
                }

            }

            // The password field rejects '@' (with a warning) and line breaks
            InputFilter myFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence chars, int start, int end, Spanned spanned, int i2, int i3) {
                    // The inserted text is compared as a whole, so this matches when "@" is the
                    // entire insertion, as when one key is typed. Returning "" drops the
                    // insertion, while returning null keeps it as typed.
                    if (chars.equals("@")) {
                        Toasty.warning(EditSftpCloudActivity.this,getStr(R.string.ftp_psw_err)).show();
                        return "";
                    }else if(chars.equals("\n")){
                        return "";
                    }
                    return null;
                }
            };
            // setFilters replaces the field's whole filter array with this single filter.
            et_secret.setFilters(new InputFilter[] {myFilter });

            // Each listener turns a field's background white again once it holds text, which
            // undoes the red marking okAction applies to empty fields.
            et_nickName.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_nickName.getText().toString().length()>0)
                        et_nickName.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
            et_key.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_key.getText().toString().length()>0)
                        et_key.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
            et_secret.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_secret.getText().toString().length()>0)
                        et_secret.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
            et_endpoint.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_endpoint.getText().toString().length()>0)
                        et_endpoint.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
            et_bucketname.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_bucketname.getText().toString().length()>0)
                        et_bucketname.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
            et_port.setOnTextChangedListener(new EditTextWithDel.OnTextChangedListener() {
                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(et_port.getText().toString().length()>0)
                        et_port.setBackgroundResource(R.drawable.white_small_round_bg);
                }
            });
        }
    }
    /**
     * Closes without setting a result, so the caller sees the default cancelled result.
     */
    @OnClick(R.id.cancel)
    public void cancel(){
        finish();
    }

    /**
     * Every field is checked without stopping at the first failure, so all empty fields turn red
     * together. For example, if nickname and port are empty, both are marked and nothing is sent
     * for verification.
     */
    @OnClick(R.id.ok)
    public void okAction(){
        TLog.e("--------type:"+type);
        int isError = 0;
        if(et_nickName.getText().toString().length()<1){
            et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }

        if(et_bucketname.getText().toString().length()<1){
            et_bucketname.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }
        if(et_endpoint.getText().toString().length()<1){
            et_endpoint.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }
        if(et_key.getText().toString().length()<1){
            et_key.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }
        if(et_secret.getText().toString().length()<1){
            et_secret.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }
        if(et_port.getText().toString().length()<1){
            et_port.setBackgroundResource(R.drawable.red_small_round_bg);
            isError=1;
        }

        if(isError==1){
            return;
        }

        // Nothing is saved here; saving happens only after the loader reports back in
        // onLoadFinished.
        if ("create".equals(type)){
            initAndVerifyOss(true);
        }else if ("edit".equals(type)){
            initAndVerifyOss(false);
        }
    }

    /**
     * Removes the entry being edited. If it is the active endpoint stored under "ali_endPoint", a
     * new CloudBean with only choose=true is first passed to CloudBeanHelper under id "1", and the
     * app falls back to the default endpoint. A stored value that parses must have a non-null mid
     * for the comparison.
     */
    @OnClick(R.id.delete)
    public void deleteAction(){
        String ali_endpoint_sp=(String)Login_sp.get(mContext, "ali_endPoint","");

        Gson gson=new Gson();
        EndPoint endPoint=gson.fromJson(ali_endpoint_sp,EndPoint.class);
        if (endPoint!=null&&endPoint.getMid().equals(cloudBean.getMid())){
            CloudBean cloudBean=new CloudBean();
            cloudBean.setChoose(true);
            CloudBeanHelper.getInstance().updataContacts("1",cloudBean);
            OssSettingActivity.useDefaultEndPoint(this);
        }

        // Deletion by mid happens whether or not the entry was active, and result 1001 tells the
        // caller it was removed.
        CloudBeanHelper.getInstance().delete(cloudBean.getMid());
        setResult(1001);
        finish();
    }

    /**
     * Builds a new unchosen SFTP entry with a random UUID as its mid, stores it with encrypted
     * credentials, and returns result 1002.
     */
    final void create(){
        CloudBean cloudBean=new CloudBean();
        cloudBean.setChoose(false);
        cloudBean.setEndPoint(et_endpoint.getText().toString());
        cloudBean.setBucketName(et_bucketname.getText().toString());
        cloudBean.setAccess_key(getEncodeAccessKey());
        cloudBean.setAccess_secret(getEncodeAccessSecret());
        cloudBean.setNick_name(et_nickName.getText().toString());
        cloudBean.setPort(et_port.getText().toString());
        cloudBean.setMid(UUID.randomUUID().toString());
        cloudBean.setType("sftp");
        CloudBeanHelper.getInstance().insertContacts(cloudBean);
        setResult(1002);
        finish();
    }

    /**
     * Replaces the stored entry with a fresh bean that keeps the original mid and choose flag, so
     * the update targets the same record and does not change which entry is selected.
     */
    final void edite(){
        CloudBean cloudBean =new CloudBean();
        cloudBean.setChoose(this.cloudBean.isChoose());
        cloudBean.setEndPoint(et_endpoint.getText().toString());
        cloudBean.setBucketName(et_bucketname.getText().toString());
        cloudBean.setAccess_key(getEncodeAccessKey());
        cloudBean.setAccess_secret(getEncodeAccessSecret());
        // An empty nickname field keeps the stored nickname instead of blanking it.
        String nickname=et_nickName.getText().toString().length()==0?this.cloudBean.getNick_name():et_nickName.getText().toString();
        cloudBean.setNick_name(nickname);
        cloudBean.setMid(this.cloudBean.getMid());
        cloudBean.setPort(et_port.getText().toString());
        cloudBean.setType("sftp");
        CloudBeanHelper.getInstance().updataContacts(cloudBean.getMid(),cloudBean);


        // If this entry is the active endpoint, the saved "ali_endPoint" JSON is rebuilt and
        // OssClientUtils is re-initialised with it, so the new settings take effect without
        // reselecting the entry. Unlike the EndPoint in initAndVerifyOss, this one carries the
        // encrypted key and secret from the bean.
        String ali_endpoint_sp=(String)Login_sp.get(mContext, "ali_endPoint","");

        Gson gson=new Gson();
        EndPoint endPoint=gson.fromJson(ali_endpoint_sp,EndPoint.class);
        if (endPoint!=null&&endPoint.getMid().equals(this.cloudBean.getMid())){
            EndPoint endpoint=new EndPoint();
            endpoint.setEndpoint(cloudBean.getEndPoint());
            endpoint.setBucketName(cloudBean.getBucketName());
            endpoint.setAccessKeyId(cloudBean.getAccess_key());
            endpoint.setAccessKeySecret(cloudBean.getAccess_secret());
            endpoint.setPort(et_port.getText().toString());
            endpoint.setType("sftp");
            endpoint.setMid(this.cloudBean.getMid());

            String end_pint=new Gson().toJson(endpoint);
            Login_sp.put(mContext, "ali_endPoint",end_pint);

            OssClientUtils.getInstance().init(endpoint,getApplicationContext());
        }
        // Result 1003 tells the caller an existing entry was updated.
        setResult(1003);

        finish();
    }

    /**
     * Encodes the field text with the platform default charset, encrypts it with XXTEA under
     * EndPoint.CREDENTIAL_KEY, and returns Base64; onFindView applies the inverse when loading.
     */
    private String getEncodeAccessKey() {
        return  XXTEA.encryptToBase64String(et_key.getText().toString().getBytes(),EndPoint.CREDENTIAL_KEY);
    }

    private String getEncodeAccessSecret() {
        return  XXTEA.encryptToBase64String(et_secret.getText().toString().getBytes(),EndPoint.CREDENTIAL_KEY);
    }


    /**
     * Same layout as the cloud-storage edit screen, which is why onFindView relabels it.
     */
    @Override
    protected int getContentResId() {
        return R.layout.activity_edit_oss_cloud_layout;
    }

    /**
     * Tests the connection with the plain-text credentials as typed; no mid or type is set on this
     * EndPoint. The args bundle tells the loader to use SFTP with action 0, and carries iscreated
     * so onLoadFinished can choose between create and edite. showLoading is paired with
     * hideLoading in onLoadFinished.
     */
    private void initAndVerifyOss(boolean iscreated){

        showLoading();
        EndPoint endPoint=new EndPoint();
        endPoint.setEndpoint(et_endpoint.getText().toString());
        endPoint.setAccessKeyId(et_key.getText().toString());
        endPoint.setAccessKeySecret(et_secret.getText().toString());
        endPoint.setBucketName(et_bucketname.getText().toString());
        endPoint.setPort(et_port.getText().toString());

        Bundle args=new Bundle();
        args.putString("serverType","sftp");
        args.putInt("action",0);
        args.putBoolean("iscreated",iscreated);
        loadFileLoader(endPoint,args);
    }

    /**
     * An "err" key opens a dialog whose save button stores the entry despite the failed test.
     * Otherwise the entry is saved only if "result" is the string "true"; any other value leaves
     * the screen open with nothing saved. When "iscreated" is missing from the result bundle,
     * getBoolean yields false and edite runs.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, final Bundle data) {
        super.onLoadFinished(loader, data);
        hideLoading();
        if(data.containsKey("err")){
            AlterDialog dialog= new AlterDialog(this).builder()
                    .setNegText(getStr(R.string.cancel))
                    .setSuerText(getStr(R.string.save))
                    .setTile(getStr(R.string.server_init_fail_tip));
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
                    if(data.getBoolean("iscreated")){
                        create();
                    }else{
                        edite();
                    }
                }
            });
            dialog.show();

        }else {
            if(data.getString("result").equals("true")){
                if(data.getBoolean("iscreated")){
                    create();
                }else{
                    edite();
                }
            }
        }

    }

    /**
     * Gives the loader the args bundle built in initAndVerifyOss; server type, action and
     * iscreated all reach FileLoader this way.
     */
    @NonNull
    @Override
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        return new FileLoader(this,args);
    }

}
