/*
 * Shows and edits the signed-in user's profile (nickname, note, avatar) and offers account
 * deletion and sign-out. Setup reads stored values from PrefrenceUtils. Saving posts the fields to
 * the server and, on success, pushes them to the Tencent IM profile, caches them locally and
 * closes the screen. A new avatar goes through the picker or camera, crop, onActivityResult,
 * compression in uploadAction and an OssService upload whose completion reaches OnOssBack. initOSS
 * builds the OSS client on a worker thread, and initOssClient can only create mService once that
 * client exists. Sign-out confirmation runs through the listener classes in this package, which
 * call back into showTipDialog and logon_out_action.
 */
package com.dalnoto.iui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.aliyun.CustomFileNameUtils;
import com.dalnoto.aliyun.OssService;
import com.dalnoto.aliyun.UIDisplayer;
import com.dalnoto.data.event.Message;
import com.dalnoto.luban.CompressionPredicate;
import com.dalnoto.luban.Luban;
import com.dalnoto.luban.OnCompressListener;
import com.dalnoto.seal.LocationTool;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.DensityUtils;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.BottomSheetDiolog;
import com.dalnoto.widght.iosdialog.MySheetAlertDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageCropActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.ruffian.library.widget.RImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {
    /**
     * ButterKnife fills these view fields in onFindView; they are null until ButterKnife.bind
     * runs.
     */
    @BindView(R.id.user_header)
    RImageView rImageView;
    @BindView(R.id.nickName)
    EditText et_nickName;
    @BindView(R.id.remark)
    EditText et_remark;
    @BindView(R.id.shortNo)
    TextView tv_shotno;
    @BindView(R.id.phone)
    TextView tv_phone;
    @BindView(R.id.login_out)
    TextView tv_loginout;
    @BindView(R.id.ic_phone)
    ImageView ic_phone;
    /**
     * Updated by netContent and gates sign-out and avatar editing; it starts true so both work
     * before the first network callback.
     */
    private boolean isNetWork=true;
    /**
     * Assigned on the worker thread started by initOSS; it stays null when App.defult_public_oss
     * is null, and then initOssClient never creates mService.
     */
    private OSS oss;
    private AppPaths appPaths=new AppPaths();
    private UIDisplayer mUIDisplayer;         //OSS 回调监听
    private OnOssBack onOssBack;
    private OssService mService;
    /**
     * fileName, filePath and urlback hold the last uploaded avatar's object name, local path and
     * returned URL, and save sends them; they stay null if no upload finished in this session.
     */
    private String fileName;
    private String urlback;
    private String filePath;
    /**
     * Taken from the "isRegister" extra; when true the screen cannot be left until a name is
     * stored, and finished uploads are not reported to the server right away.
     */
    private boolean isRegister=false;
    /**
     * Read from the "off_model" preference; when true sign-out is refused and netContent greys the
     * button.
     */
    private boolean ischecked;
    private boolean isforce=true;

    @Override
    protected int getContentResId() {
        return R.layout.account_activity;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Views must be bound before any of the steps below touch them.
        ButterKnife.bind(this);
        initStatusBar();
        // Starts the client build here, well before editHead or uploadAction call initOssClient,
        // so oss has time to be assigned.
        initOSS();
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // A missing extra leaves isRegister false, but the fields are prefilled only when
            // extras exist and this is not registration; in registration a hint asks the user to
            // fill them in.
            isRegister=bundle.getBoolean("isRegister");
            String nickName="";
            String remark="";
            if (!isRegister){
                et_nickName.setEnabled(true);
                nickName=(String) PrefrenceUtils.get(AccountActivity.this,"user_name","");
                remark=(String) PrefrenceUtils.get(AccountActivity.this,"user_note","");
                et_nickName.setText(nickName);
                et_remark.setText(remark);
            }else {
                Toasty.info(AccountActivity.this, getStr(R.string.edit_user_hint)).show();
            }
        }
        String phone=(String) PrefrenceUtils.get(AccountActivity.this,"user_phone","");
        String shotno=(String) PrefrenceUtils.get(AccountActivity.this,"shortNo","");
        String ccode=(String)PrefrenceUtils.get(AccountActivity.this,"country_code","");
        tv_shotno.setText(shotno);
        // The country code and number are joined with a plus sign and a space, so code "44" and
        // number "7000" show as "+44 7000".
        tv_phone.setText("+"+ccode+" "+phone);
        TLog.e("--------用户手机号码："+phone);
        // INVISIBLE rather than GONE keeps the icon's space in the layout when no phone is stored.
        if (StringUtils.isEmpty(phone)){
            ic_phone.setVisibility(View.INVISIBLE);
        }else {
            ic_phone.setVisibility(View.VISIBLE);
        }
        ischecked=(boolean)PrefrenceUtils.get(AccountActivity.this,"off_model",false);
        // The avatar file is named by the SHA-256 of shortNo, the same name the upload paths write
        // to, so the newest saved avatar is shown here.
        String userID=Hash.getSHA256(shotno);
        File headerPath=new File(appPaths.getContactsFile(),userID);
        if (headerPath.exists()){
            // Both Glide caches are skipped because a replaced avatar keeps the same file name and
            // would otherwise be served stale.
            Glide.with(AccountActivity.this).load(headerPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(rImageView);
        }
        setEditTextInhibitInputSpace(et_nickName);
        setEditTextInhibitInputSpace(et_remark);
        et_nickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /*过滤非法字符*/
    public static void setEditTextInhibitInputSpace(EditText editText) {
        // The first filter rejects a whole inserted chunk if it contains any listed ASCII or
        // full-width punctuation: returning "" inserts nothing and null accepts the text
        // unchanged, so pasting "ab!c" adds nothing, not "abc".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“‘“”。，、？]";
                // 要用正则
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if (matcher.find())
                    return "";
                else
                    return null;
            }
        };
        // Only an inserted chunk that is exactly one space is dropped; pasting "a b" in one go
        // passes because the source is not equal to " ".
        InputFilter filter_space = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.toString().equals(" ")){
                    return "";
                }
                return null;
            }
        };
        // Keeps the view's first existing filter and replaces any others, so the view must already
        // have at least one filter for index 0 to exist.
        editText.setFilters(new InputFilter[]{editText.getFilters()[0], filter,filter_space});
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * In registration the user may leave only after a name is in preferences, which
     * updataIMUserInfo writes once the save flow reaches the IM step.
     */
    @Override
    public void onBackPressed() {
        String name=(String) PrefrenceUtils.get(AccountActivity.this,"user_name","");
        if (isRegister&&StringUtils.isEmpty(name)){
            Toasty.info(AccountActivity.this,getStr(R.string.edit_user_hint)).show();
        }else {
            finish();
        }
    }

    /**
     * Applies the same leave rule as the back key.
     */
    @OnClick(R.id.toolbar_back)
    public void goback(){
            String name=(String) PrefrenceUtils.get(AccountActivity.this,"user_name","");
        if (isRegister&&StringUtils.isEmpty(name)){
            Toasty.info(AccountActivity.this,getStr(R.string.edit_user_hint)).show();
        }else {
            finish();
        }
    }

    @OnClick(R.id.save)
    public void save(){
        // Both fields are checked against the Utils patterns first; a mismatch shows a warning and
        // sends nothing.
        if (!Utils.isUserNameRegex(et_nickName.getText().toString())) {
            Toasty.warning(AccountActivity.this, getStr(R.string.edit_user_name_err)).show();
            return;
        }
        if (!Utils.isUserProfileRegex(et_remark.getText().toString())){
            Toasty.warning(AccountActivity.this,getStr(R.string.edit_user_note_err)).show();
            return;
        }
        // Bucket and endpoint become null when no OSS config was loaded, and are sent as such.
        String bucketName = App.defult_public_oss == null ? null : App.defult_public_oss.getBucketName();
        String endpoint = App.defult_public_oss == null ? null : App.defult_public_oss.getEndpoint();
        // Sends whatever the last avatar upload recorded, or nulls if none finished.
        saveUserMsg(bucketName, endpoint, fileName, filePath, urlback);
    }

    /**
     * Runs the account-deletion request, not a plain sign-out.
     */
    @OnClick(R.id.user_log_resign)
    public void logout(){
        log_outAction();
    }

    /**
     * There are three outcomes: offline shows a network warning, off_model shows an offline-mode
     * warning, otherwise a confirmation sheet opens.
     */
    @OnClick(R.id.sign_out)
    public void signOut(){
        if (isNetWork){
            if (ischecked){
                Toasty.warning(AccountActivity.this,getStr(R.string.dialog_loginout_offline)).show();
            }else{
                // Confirming goes to SignOutOkListener, which shows the backup tip or signs out
                // directly depending on showTip.
                BottomSheetDiolog diolog=new BottomSheetDiolog(this).builder().setOKString(getStr(R.string.dialog_loinout));
                diolog.setCancelClickListener(new SignOutCancelListener(this, diolog));
                diolog.setOkClickListener(new SignOutOkListener(this, diolog));
                diolog.show();
            }
        }else{
            Toasty.warning(AccountActivity.this,getStr(R.string.loginout_no_network)).show();
        }
    }

    /**
     * Stays true until the backup screen returns result code 11 for request 10011; while true,
     * confirming sign-out shows the backup tip first. Package-private so the listeners can read
     * it.
     */
    boolean showTip=true;
    /**
     * The negative button signs out directly through TipCancelListener; the positive one opens the
     * backup screen through TipOkListener.
     */
    final void showTipDialog(){
        AlterDialog alterDialog=new AlterDialog(AccountActivity.this).builder();
        alterDialog.setTile(getStr(R.string.backup_tip));
        alterDialog.setSuerText(getStr(R.string.sure));
        alterDialog.setNegText(getStr(R.string.derectly_logout));
        alterDialog.setCancelOnclickListener(new TipCancelListener(this, alterDialog));
        alterDialog.setOkOnclickListener(new TipOkListener(this, alterDialog));
        alterDialog.show();
    }


    /**
     * Receives the upload callbacks from UIDisplayer; uploadAction copies the current file name
     * and path in before each upload so the completion handler knows which file was sent.
     */
    private class OnOssBack implements UIDisplayer.OssListener{
        private String fileName;
        private String filePath;
        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
        public void setFilePath(String path){
            this.filePath=path;
        }

        @Override
        public void onUploadProgress(int position) {

        }

        @Override
        public void onUploadComplete(String urlBack) {
            // Stored in both modes so a later save sends the new avatar URL.
            urlback=urlBack;
            if (!isRegister){
                if (StringUtils.isEmpty(urlback)){
                    return;
                }
                // An existing user reports the new photo at once; updateHeader handles the loading
                // indicator and the local copies.
                updateHeader(App.defult_public_oss.getBucketName(),App.defult_public_oss.getEndpoint(),fileName,filePath,urlBack);
            }else {
                // In registration there is no server call yet: the image is only cached locally
                // and shown, and the URL waits in urlback for save.
                hideLoading();
                if (!StringUtils.isEmpty(filePath)){
                    String userID=(String) PrefrenceUtils.get(AccountActivity.this,"shortNo","");
                    String dectID=Hash.getSHA256(userID);
                    File targetFile=new File(appPaths.getContactsFile(),dectID);
                    // The image is copied under the hashed shortNo in the contacts directory,
                    // where onFindView looks for it, and again as a .png in the cache directory,
                    // which is the copy displayed.
                    FileUtils.copyFile(filePath,targetFile.getAbsolutePath());
                    File cachefile=new File(appPaths.getCacheDirFile(),dectID+".png");
                    FileUtils.copyFile(targetFile.getAbsolutePath(),cachefile.getAbsolutePath());
                    Glide.with(AccountActivity.this).load(cachefile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(rImageView);
                }
            }
        }

        @Override
        public void onUploadFail(String err) {
            hideLoading();
            Toasty.error(AccountActivity.this, getStr(R.string.pic_update_fail)).show();
        }

        @Override
        public void onDownComplete(File file) {

        }

        @Override
        public void onDownFail(String err) {
        }
    }


    /**
     * Requires network; initOssClient is called here so mService exists by the time an image comes
     * back, if oss is already built.
     */
    @OnClick(R.id.edit_pic)
    public void editHead(){
        if (!isNetWork){
            Toasty.warning(AccountActivity.this,getStr(R.string.net_err)).show();
            return;
        }
        initOssClient();
        MySheetAlertDialog alertDialog=new MySheetAlertDialog(AccountActivity.this).builder();
        alertDialog.addSheetItem(getStr(R.string.pic_from_camera), null, new MySheetAlertDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // Both options set up the shared picker for cropping with a 240 dp square focus
                // area; only the camera option shows the camera.
                App.getInstance().wxImagePicker.setShowCamera(true);
                App.getInstance().wxImagePicker.setCrop(true);
                App.getInstance().wxImagePicker.setFocusWidth(DensityUtils.dp2px(AccountActivity.this,240));
                App.getInstance().wxImagePicker.setFocusHeight(DensityUtils.dp2px(AccountActivity.this, 240));
                // Without camera permission this only requests it with code 2, and the user must
                // tap again after granting.
                if (!checkPermission(Manifest.permission.CAMERA)){
                    ActivityCompat.requestPermissions(AccountActivity.this,new String[]{Manifest.permission.CAMERA},2);
                }else{
                    Log.e("test","--------直接拍照");
                    isforce=false;
                    App.getInstance().wxImagePicker.takePicture(AccountActivity.this,ImagePicker.REQUEST_CODE_TAKE);
                }
            }
        });
        alertDialog.addSheetItem(getStr(R.string.pic_from_photos), null, new MySheetAlertDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                App.getInstance().wxImagePicker.setShowCamera(false);
                App.getInstance().wxImagePicker.setCrop(true);
                App.getInstance().wxImagePicker.setFocusWidth(DensityUtils.dp2px(AccountActivity.this,240));
                App.getInstance().wxImagePicker.setFocusHeight(DensityUtils.dp2px(AccountActivity.this, 240));
                isforce=false;
                // The gallery grid's result returns under request code 301 with the chosen items
                // in its extras.
                Intent intent=new Intent(AccountActivity.this,ImageGridActivity.class);
                startActivityForResult(intent,301);
            }
        });
        alertDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked first: the backup screen returning 11 clears showTip and needs no image
        // handling.
        if (requestCode==10011&&resultCode==11){
            showTip=false;
            return;
        }
        // Any result with extras that carries picker items uploads the first item, which covers
        // both the gallery and the crop screen.
        if (data!=null&&data.getExtras()!=null){
            if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    ImageItem item=images.get(0);
                    TLog.e("---------头像路径2："+item.path);
                    uploadAction(item.path);
                }
            }
        }else{
            // A camera capture returns without extras, so the photo is read from the picker's
            // take-image file, set as the only selected item and sent to the crop screen, whose
            // result comes back through the branch above.
            if (resultCode == Activity.RESULT_OK && requestCode == ImagePicker.REQUEST_CODE_TAKE) {
                TLog.e("--------选定照片跳转到剪切界面");
                ImagePicker.galleryAddPic(this, App.getInstance().wxImagePicker.getTakeImageFile());//通知系统图库更新
                String imagePath = App.getInstance().wxImagePicker.getTakeImageFile().getAbsolutePath();
                ImageItem imageItem = new ImageItem();
                imageItem.path = imagePath;
                App.getInstance().wxImagePicker.clearSelectedImages();
                App.getInstance().wxImagePicker.addSelectedImageItem(0, imageItem, true);
                isforce=false;
                startActivityForResult(new Intent(this, ImageCropActivity.class), ImagePicker.REQUEST_CODE_CROP);
            }else if (resultCode==1006){
                if (!checkPermission(Manifest.permission.CAMERA)){
                    ActivityCompat.requestPermissions(AccountActivity.this,new String[]{Manifest.permission.CAMERA},2);
                }else{
                    App.getInstance().wxImagePicker.takePicture(AccountActivity.this,ImagePicker.REQUEST_CODE_TAKE);
                }
            }
        }
    }


    /**
     * 0 is PackageManager.PERMISSION_GRANTED.
     */
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(AccountActivity.this, permission) == 0;
    }

    /**
     * Shows the loading indicator, compresses the image into the cache directory, then uploads the
     * compressed file; each failure path hides the indicator.
     */
    private void uploadAction(String path){
        File file =new File(path);
        showLoading();
        Luban.with(AccountActivity.this)
                .load(file)
                .setFocusAlpha(false)
                .ignoreBy(100)
                .setTargetDir(appPaths.getCacheDirFile().getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Empty paths are passed over by the compressor.
                        return !StringUtils.isEmpty(s);
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Called again because the OSS client may not have existed when editHead
                        // ran; if config or service is still missing, the upload is abandoned with
                        // a server error.
                        initOssClient();
                        if (App.defult_public_oss!=null&&mService!=null){
                            mService.setBucketName(App.defult_public_oss.getBucketName());
                            // The object name comes from CustomFileNameUtils using the compressed
                            // file's name, and both the activity and onOssBack keep it for the
                            // completion handler.
                            fileName= CustomFileNameUtils.getUerFileName(AccountActivity.this,file.getName());
                            filePath=file.getAbsolutePath();
                            onOssBack.setFileName(fileName);
                            onOssBack.setFilePath(file.getAbsolutePath());
                            // mService was built with mUIDisplayer, which was built with
                            // onOssBack, so the upload's outcome lands in OnOssBack.
                            mService.lookupLife(App.defult_public_oss.getBucketName(), fileName, filePath, false);
                        }else{
                            hideLoading();
                            Toasty.warning(AccountActivity.this, getStr(R.string.server_err)).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        Toasty.error(AccountActivity.this, getStr(R.string.pic_update_fail)).show();
                    }
                }).launch();
    }

    /**
     * Idempotent lazy setup: does nothing without a stored phone, creates each object once, and
     * creates mService only after oss exists, so an early call leaves mService null and a later
     * call fills it in.
     */
    private void initOssClient(){
        if (StringUtils.isEmpty(PrefrenceUtils.get(AccountActivity.this,"user_phone","").toString())){
            return;
        }
        if (onOssBack==null){
            onOssBack=new OnOssBack();
        }
        if (mUIDisplayer==null){
            mUIDisplayer=new UIDisplayer(mContext,onOssBack);
        }
        // oss is only assigned when App.defult_public_oss was non-null in initOSS, so the config
        // read here exists whenever oss does.
        if (mService==null&&oss!=null){
            mService = new OssService(oss, App.defult_public_oss.getBucketName(), mUIDisplayer);
        }
    }


    /**
     * Returns at once without OSS config; otherwise builds the client on a new thread and assigns
     * oss when done.
     */
    private void initOSS(){
        if (App.defult_public_oss==null){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The access key id and secret are decrypted from the config on every signing
                // call, so no plain copy is kept in a field.
                OSSCustomSignerCredentialProvider provider=new OSSCustomSignerCredentialProvider() {
                    @Override
                    public String signContent(String content) {
                        String accessKeyId = XXTEA.decryptBase64StringToString(App.defult_public_oss.getAccessKeyId(), com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY);
                        String accessKeySecret = XXTEA.decryptBase64StringToString(App.defult_public_oss.getAccessKeySecret(), com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY);
                        return OSSUtils.sign(accessKeyId, accessKeySecret, content);
                    }
                };
                ClientConfiguration conf = new ClientConfiguration();
                conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
                conf.setSocketTimeout(15 * 1000); // socket超时15秒
                conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
                conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
                oss = new OSSClient(AccountActivity.this, App.defult_public_oss.getEndpoint(), provider, conf);
            }
        }).start();
    }

    /**
     * Reports a new avatar for an existing account; on success it stores the image locally and
     * updates the IM profile without closing the screen.
     */
    private void updateHeader(String bucketName,String endPint,String headerPhoto,String path,String photoUrl){
        showLoading();
        String phone=(String) PrefrenceUtils.get(AccountActivity.this,"user_phone","");
        long now= NowTime.now();
        TLog.d("当前时间："+ NowTime.now());
        String ccode=(String)PrefrenceUtils.get(mContext,"country_code","");
        String loginUUID=(String) PrefrenceUtils.get(mContext,"user_uuid","");
        String shotNo=(String) PrefrenceUtils.get(mContext,"shortNo","");
        // The sign value is the XXTEA Base64 encryption of phone and time joined as text, so phone
        // "7000" and time 123 encrypt "7000123"; the same scheme is used by every request here.
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/updateHeaderPhoto")
                .params("photoUrl",photoUrl)
                .params("shortNo",shotNo)//个人唯一编号
                .params("ccode", ccode)//区号
                .params("timeZone", TimeUtil.getTimeZone())
                .params("loginDev", loginUUID)
                .params("bucketName",bucketName)
                .params("endpoint",endPint)
                .params("headerPhoto",headerPhoto)
                .params("time",now)
                .params("mobile",phone)
                .params("sign", XXTEA.encryptToBase64String(phone+now, "SIGN_KEY_PLACEHOLDER"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        TLog.d("-----返回的数据："+response);
                        try {
                            JSONObject result = new JSONObject(response.body());
                            boolean success=result.getBoolean("success");
                            if (success){
                                // The same hashed-shortNo names as in onFindView and OnOssBack, so
                                // the saved avatar is found on the next visit.
                                String targetName= Hash.getSHA256(shotNo);
                                File targetFile=new File(appPaths.getContactsFile(),targetName);
                                FileUtils.copyFile(path,targetFile.getAbsolutePath());
                                File cachefile=new File(appPaths.getCacheDirFile(),targetName+".png");
                                FileUtils.copyFile(targetFile.getAbsolutePath(),cachefile.getAbsolutePath());
                                Glide.with(AccountActivity.this).load(cachefile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(rImageView);
                                // false keeps the screen open; this also sends and stores whatever
                                // the name and note fields hold now.
                                updataIMUserInfo(photoUrl,false);
                            }else{
                                Toasty.error(AccountActivity.this, getStr(R.string.pic_update_fail)).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            Toasty.error(AccountActivity.this, getStr(R.string.pic_update_fail)).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        // The message separates a server-side failure with network available from
                        // having no network.
                        if (Utils.isNetworkAvailable(AccountActivity.this)){
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }else{
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }
                });
    }

    /**
     * Saves name, note and the last avatar fields; the loading indicator stays up on success until
     * updataIMUserInfo finishes.
     */
    private void saveUserMsg(String bucketName,String endPint,String headerPhoto,String path,String photoUrl){
        showLoading();
        String phone=(String) PrefrenceUtils.get(AccountActivity.this,"user_phone","");
        long now= NowTime.now();
        TLog.d("当前时间："+ NowTime.now());
        String ccode=(String)PrefrenceUtils.get(mContext,"country_code","");
        String loginUUID=(String) PrefrenceUtils.get(mContext,"user_uuid","");
        String shotNo=(String) PrefrenceUtils.get(mContext,"shortNo","");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/updateInfo")
                .params("shortNo",shotNo)//个人唯一编号
                .params("mobile",phone)
                .params("loginDev", loginUUID)
                .params("ccode", ccode)//区号
                .params("photoUrl",photoUrl)
                .params("headerPhoto",headerPhoto)
                .params("bucketName",bucketName)
                .params("endpoint",endPint)
                .params("userName",et_nickName.getText().toString())
                .params("note",et_remark.getText().toString())
                .params("timeZone", TimeUtil.getTimeZone())
                .params("time",now)
                .params("sign", XXTEA.encryptToBase64String(phone+now, "SIGN_KEY_PLACEHOLDER"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("-----返回的数据："+response);
                        try {
                            JSONObject result = new JSONObject(response.body());
                            boolean success=result.getBoolean("success");
                            // Only a fully successful server save reaches the IM update and,
                            // through it, finish.
                            if (success){
                                updataIMUserInfo(photoUrl,true);
                            }else{
                                hideLoading();
                                // Codes 666 and 604 show different name errors and mark the name
                                // field red, 100 clears local data and broadcasts a sign-out, and
                                // 404 or any other code shows the generic failure; a missing code
                                // throws JSONException, handled below with the same generic
                                // failure.
                                if (result.getInt("code")==666){
                                    Toasty.error(AccountActivity.this, getStr(R.string.edit_user_name_repeat)).show();
                                    et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
                                }else if(result.getInt("code")==404){
                                    Toasty.error(AccountActivity.this, getStr(R.string.edit_user_fail)).show();
                                }else if (result.getInt("code")==100){
                                    // The sticky event reaches subscribers that register after it
                                    // is posted.
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.warning(mContext,getStr(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }else if (result.getInt("code")==604){
                                    Toasty.error(AccountActivity.this, getStr(R.string.edit_user_name_err)).show();
                                    et_nickName.setBackgroundResource(R.drawable.red_small_round_bg);
                                }else {
                                    Toasty.error(AccountActivity.this, getStr(R.string.edit_user_fail)).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            Toasty.error(AccountActivity.this, getStr(R.string.edit_user_fail)).show();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        if (Utils.isNetworkAvailable(AccountActivity.this)){
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }else{
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }
                });
    }


    /**
     * Pushes the nickname, avatar URL and note to the Tencent IM profile; faceUrl may be null when
     * save runs without a new avatar.
     */
    private void updataIMUserInfo(String faceUrl,boolean isfinish){
        V2TIMUserFullInfo userFullInfo=new V2TIMUserFullInfo();
        userFullInfo.setNickname(et_nickName.getText().toString());
        userFullInfo.setFaceUrl(faceUrl);
        userFullInfo.setSelfSignature(et_remark.getText().toString());
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback(){
            @Override
            public void onSuccess() {
                hideLoading();
                // The stored name is what the registration leave check reads.
                PrefrenceUtils.put(AccountActivity.this,"user_name",et_nickName.getText().toString());
                PrefrenceUtils.put(AccountActivity.this,"user_note",et_remark.getText().toString());
                // Only save passes true, so only a full profile save closes the screen.
                if (isfinish){
                    finish();
                }
            }

            @Override
            public void onError(int code, String desc) {
                hideLoading();
                // The name and note are stored even when the IM call fails, which lets a
                // registering user leave afterwards.
                PrefrenceUtils.put(AccountActivity.this,"user_name",et_nickName.getText().toString());
                PrefrenceUtils.put(AccountActivity.this,"user_note",et_remark.getText().toString());
                if (Utils.isNetworkAvailable(AccountActivity.this)){
                    Toasty.error(AccountActivity.this,getStr(R.string.net_work_err)).show();
                }else{
                    Toasty.error(AccountActivity.this,getStr(R.string.net_work_fail)).show();
                }
            }
        });
    }

    /**
     * Deletes the account on the server; on success it wipes the app directory and local data,
     * broadcasts sign-out and closes with result code 2.
     */
    private void log_outAction(){
        showLoading();
        String loginUUID=(String) PrefrenceUtils.get(mContext,"user_uuid","");
        String phone=(String) PrefrenceUtils.get(AccountActivity.this,"user_phone","");
        long now= NowTime.now();
        String shotNo=(String) PrefrenceUtils.get(mContext,"shortNo","");
        TLog.d("当前时间："+ NowTime.now());
        String ccode=(String)PrefrenceUtils.get(mContext,"country_code","");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/delete")
                .params("phone",phone)
                .params("shortNo",shotNo)//个人唯一编号
                .params("ccode", ccode)//区号
                .params("timeZone", TimeUtil.getTimeZone())
                .params("time",now)
                .params("loginDev", loginUUID)
                .params("sign", XXTEA.encryptToBase64String(phone+now, "SIGN_KEY_PLACEHOLDER"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        TLog.d("-----返回的数据："+response);
                        try {
                            JSONObject result = new JSONObject(response.body());
                            boolean success=result.getBoolean("success");
                            if(success){
                                AppPaths appPaths = new AppPaths();
                                // Clears the app directory before the per-user data.
                                FileUtils.deleteTemplates(appPaths.getAppFile().getAbsolutePath());
                                FileUtils.logoutDeleteData(AccountActivity.this);
                                EventBus.getDefault().postSticky(new Message("login_out"));
                                Intent intent=new Intent();
                                setResult(2,intent);
                                finish();
                            }else{
                                Toasty.error(AccountActivity.this, result.getString("msg")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        if (Utils.isNetworkAvailable(AccountActivity.this)){
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }else{
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_fail)).show();
                        }

                    }
                });


    }

    /**
     * Plain sign-out that also sends the current location; package-private and final so the dialog
     * listeners can call it.
     */
    final void logon_out_action(){
        showLoading();
        String phone=(String) PrefrenceUtils.get(AccountActivity.this,"user_phone","");
        long now= NowTime.now();
        String shotNo=(String) PrefrenceUtils.get(mContext,"shortNo","");
        TLog.d("当前时间："+ NowTime.now());
        String ccode=(String)PrefrenceUtils.get(mContext,"country_code","");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/logout")
                .params("shortNo",shotNo)
                .params("ccode", ccode)//区号
                .params("timeZone", TimeUtil.getTimeZone())
                .params("lng", LocationTool.getInstance().getLongitude())
                .params("lat",LocationTool.getInstance().getLatitude())
                .params("time",now)
                .params("phone",phone)
                .params("sign", XXTEA.encryptToBase64String(phone+now, "SIGN_KEY_PLACEHOLDER"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        TLog.d("-----返回的数据："+response);
                        try {
                            JSONObject result = new JSONObject(response.body());
                            boolean success=result.getBoolean("success");
                            if(success){
                                // Unlike deletion, the app directory is not cleared here, only the
                                // per-user data.
                                FileUtils.logoutDeleteData(AccountActivity.this);
                                EventBus.getDefault().postSticky(new Message("login_out"));
                                Intent intent=new Intent();
                                setResult(2,intent);
                                finish();
                            }else{
                                Toasty.error(AccountActivity.this, result.getString("msg")).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        hideLoading();
                        if (Utils.isNetworkAvailable(AccountActivity.this)){
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_err)).show();
                        }else{
                            Toasty.error(AccountActivity.this, getStr(R.string.net_work_fail)).show();
                        }
                    }
                });
    }

    /**
     * Keeps the sign-out button's look in step with signOut: greyed when offline or in off_model,
     * lit otherwise.
     */
    @Override
    public void netContent(boolean isNet,int netType) {
        super.netContent(isNet,netType);
        isNetWork=isNet;
        if (isNet){
            if (ischecked){
                tv_loginout.setBackgroundResource(R.drawable.button_normal_bg);
                tv_loginout.setTextColor(this.getResources().getColor(R.color.grey_track));
            }else {
                tv_loginout.setBackgroundResource(R.drawable.button_lite_bg);
                tv_loginout.setTextColor(this.getResources().getColor(R.color.time_color));
            }
        }else {
            tv_loginout.setBackgroundResource(R.drawable.button_normal_bg);
            tv_loginout.setTextColor(this.getResources().getColor(R.color.grey_track));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes compressed uploads and the .png avatar copies from the cache directory; the
        // contacts-directory copy stays.
        FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
        mService=null;
        mUIDisplayer=null;
    }
}
