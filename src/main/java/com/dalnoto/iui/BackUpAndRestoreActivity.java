/*
 * Backs up the user's extra cloud storage configs, message history and contacts, and restores them
 * later. A backup archives a cache "backUp" folder as tar.gz, encrypts it with a random key, and
 * uploads it to the configured endpoint, either through OssService and MyOssListener or through
 * FileLoader. A second upload follows: a picture that carries the archive URL and key. After that,
 * uploadBackUp registers the record with the server. A restore fetches the picture, decodes the
 * URL and key from it, downloads and decrypts the archive, and merges the records. The `flag` and
 * `downFlag` fields track the stage, and one progress dialog is shared throughout.
 */
package com.dalnoto.iui;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest;
import com.alibaba.sdk.android.oss.model.DeleteObjectResult;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.aliyun.CustomFileNameUtils;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.aliyun.OssService;
import com.dalnoto.aliyun.UIDisplayer;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.ContactsHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.Contacts;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.data.data.Restore;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.LocationTool;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.FileDecode;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.server.smb.StrUtils;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.AlterDialog;
import com.dalnoto.widght.CreatedProgressDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.zenbetro.filepicker.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FileLoader.OnProgressBackListener so that FileLoader transfers over ftp, smb, smbj
 * and sftp report progress through onDowning and onUpdating. Their results come back through the
 * loader callbacks onCreateLoader and onLoadFinished.
 */
public class BackUpAndRestoreActivity extends BaseActivity implements FileLoader.OnProgressBackListener{
    @BindView(R.id.time)
    TextView tv_time;

    /**
     * Set to true only after the server accepts a backup registration in uploadBackUp; back() then
     * returns result code 11.
     */
    private boolean isBackup = false;//是否备份过
    private boolean canback = true;
    /**
     * Upload stage. It is 1 while the encrypted archive uploads and 2 while the restore picture
     * uploads. backUpAction resets it to 1, and the first upload completion switches it to 2. Both
     * upload paths use it to pick their progress band.
     */
    private int flag = 1;
    /**
     * Download stage. It is 1 while the restore picture downloads and 2 while the archive
     * downloads. getDownloadBucket sets it to 1 and decodePic sets it to 2.
     */
    private int downFlag = 1;

    /**
     * One dialog, created lazily in showProgressbar and reused for every backup and restore. Later
     * steps call dissmiss() on it directly, so they expect showProgressbar to have run first.
     */
    private CreatedProgressDialog dialog;
    private MyOssListener myOssListener;
    private UIDisplayer mUIDisplayer;
    private OssService mService;
    private AppPaths appPaths = new AppPaths();
    /**
     * URL of the current OkDownload task, which also serves as the task tag. The finish callback
     * and onDestroy use it to remove the task.
     */
    private String mtag = "";
    private String downTag = "";

    /**
     * lastType, lastBucketName, lastEndpoint and storeFile mirror the server's last backup record
     * as filled in by getLastBackupTime. delete() refuses to run while lastType is empty, and
     * ossDelete uses lastBucketName and storeFile.
     */
    String lastType;
    String lastBucketName;
    String lastEndpoint;
    private File outFile;
    String shortNo;
    String storeFile;
    /**
     * JSON of the configured EndPoint, read once in onFindView from the "ali_endPoint" login
     * preference. chooseWayToUpdate and uploadBackUp parse it again each time they run.
     */
    String endPointJson;
    /**
     * Builds an OssService on the shared OSS client and the configured bucket. Upload events reach
     * MyOssListener through the given UIDisplayer.
     */
    private OssService initOSS(UIDisplayer mUIDisplayer) {
        OssService ossService = new OssService(OssClientUtils.getInstance().getOssClient(this),OssClientUtils.getInstance().getEndPoint(this).getBucketName(), mUIDisplayer);
        return ossService;
    }

    @Override
    protected void onFindView() {
        super.onFindView();
        // Views are bound before getLastBackupTime runs because its response writes to tv_time.
        ButterKnife.bind(this);
        initStatusBar();
        endPointJson = (String) Login_sp.get(this, "ali_endPoint", "");
        getLastBackupTime();
    }

    @OnClick(R.id.back)
    public void back() {
        // The caller learns about a new backup only through this result code. Finishing without a
        // successful registration returns no result.
        if (isBackup) {//备份过
            setResult(11);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key takes the same path as the back button, so the result code is still
        // set.
        back();
    }

    @OnClick(R.id.back_up)
    public void backup() {
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        // Backup writes and reads cache files, so storage permissions come first. On denial
        // nothing happens and no message is shown.
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        backUpAction();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    @OnClick(R.id.restore)
    public void restore() {
        // Restore starts with a server request for the URL of the last restore picture. The
        // download happens in getDownloadBucket's callback.
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // 获取服务端下载Url地址
                        getDownloadBucket();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .start();
    }

    @OnClick(R.id.delete)
    public void delete() {
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        // A backup record belongs to a shortNo, so without one there is nothing to delete.
        if (StringUtils.isEmpty(shortNo)) {
            Toasty.warning(this, R.string.login_pre).show();
            return;
        }
        // lastType is empty when getLastBackupTime found no record or failed to parse one. Without
        // a record there is nothing to delete.
        if (StringUtils.isEmpty(lastType)) {
            Toasty.warning(this, R.string.no_backup_file).show();
            return;
        }

        // Asks for confirmation before deleting. The cancel and OK handlers receive this dialog so
        // they can close it.
        AlterDialog dialog = new AlterDialog(this).builder();
        dialog.setTile(getStr(R.string.delete_recover_hint));
        dialog.setSuerText(getStr(R.string.delete_ensure));
        dialog.setCancelOnclickListener(new BackUpAndRestoreActivity$5(this, dialog));
        dialog.setOkOnclickListener(new BackUpAndRestoreActivity$6(this, dialog));
        dialog.show();
    }


    /**
     * Deletes the server's backup record, and it runs after the stored files are removed: from
     * onLoadFinished for action 4, or from deleteOssBackupFile. On success it calls
     * getLastBackupTime, which clears or refreshes the shown time and the last-record fields.
     */
    final void deleteAction() {
        showLoading();
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this,"user_phone","");

        // Every server request in this class is signed the same way: XXTEA over the mobile number
        // concatenated with the same `time` value that is sent as a parameter, encoded as Base64.
        String sign = XXTEA.encryptToBase64String(mobile + time, "YOUR_SIGN_KEY");
        String ccode = (String) PrefrenceUtils.get(mContext,"country_code","");
        String shortNo = (String) PrefrenceUtils.get(mContext,"shortNo","");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/store/delete")
                .tag(this)
                .params("shortNo", shortNo)
                .params("ccode", ccode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time", time)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response.body(), JsonObject.class);
                        // A success flag of false is followed by reading "code". Code 404 shows
                        // the recover_fail warning, and any other code shows delete_faile.
                        if (jsonObject.get("success").getAsBoolean()) {
                            getLastBackupTime();
                            Toasty.success(mContext,getStr(R.string.delete_succed)).show();
                        } else {
                            int code = jsonObject.get("code").getAsInt();
                            if (code == 404) {
                                Toasty.warning(mContext,getStr(R.string.recover_fail)).show();
                            } else {
                                Toasty.error(mContext,getStr(R.string.delete_faile)).show();
                            }

                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Both branches report an error. When the network is reachable it shows
                        // net_work_err, otherwise net_work_fail.
                        if (Utils.isNetworkAvailable(BackUpAndRestoreActivity.this)){
                            Toasty.error(mContext ,getStr(R.string.net_work_err)).show();
                        }else {
                            Toasty.error(mContext,getStr(R.string.net_work_fail)).show();
                        }
                        hideLoading();
                    }
                });
    }

    private void backUpAction() {
        // Resetting to 1 makes the first upload completion count as the archive stage, even if an
        // earlier backup ended at stage 2.
        flag = 1;
        shortNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        if (StringUtils.isEmpty(shortNo)) {
            Toasty.warning(this, R.string.login_pre).show();
            return;
        }
        showProgressbar(getString(R.string.backup));
        // Counts empty sources: no extra cloud config, no history and no contacts. A count of 3
        // means nothing to back up, and the backup aborts before compressing.
        int num = 0;
        File appDirFile = appPaths.getCacheDirFile();
        File backUpDirFile = new File(appDirFile, "backUp");
        if (!backUpDirFile.exists()) {
            backUpDirFile.mkdirs();
        }
        Gson gson = new Gson();
            List<CloudBean> getAllCloud = CloudBeanHelper.getInstance().findAllContacts();
            // Fewer than 2 counts as empty because entry 0 is never backed up. For example, a list
            // holding only the default entry adds 1 to num.
            if (getAllCloud.size() < 2){
                num ++;
            }
            File cloudFilrDir = new File(backUpDirFile, "Cloud");
            if (getAllCloud != null && getAllCloud.size() > 0) {
                // 第一项不写入备份
                for (int i = 0; i < getAllCloud.size(); i++) {
                    if (i != 0) {
                        TLog.e("----本地服务器配置：" + getAllCloud.get(i).getType() + " " + getAllCloud.get(i).getEndPoint());
                        createdCodePic(getAllCloud.get(i),shortNo,cloudFilrDir.getAbsolutePath());
                    }
                }
            }
            File historyFilrDir = new File(backUpDirFile, "History");
            if (!historyFilrDir.exists()) {//本地没有该文件夹，创建
                historyFilrDir.mkdir();
            }
            List<MsgHistory> getAllHistory = MsgHistoryHelper.getInstance().findAllHistory();
            TLog.d("--------------备份历史个数：" + getAllHistory.size());
            if (getAllHistory.size() < 1) {
                num ++;
            }
            File openFile = new File(historyFilrDir, "msg_list.txt");
            // The whole history list is serialized. An empty list still writes "[]", so the file
            // exists even when nothing was stored.
            String listString = gson.toJson(getAllHistory);
            FileWriter fw = null;
            try {
                File f = openFile.getAbsoluteFile();
                // Opening with append set to false overwrites the msg_list.txt left by an earlier
                // backup instead of adding to it.
                fw = new FileWriter(f, false);
                fw.write(listString);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // An IOException while writing or closing is only logged, and the backup goes on
                // with whatever was written.
                try {
                    if (fw != null) {
                        fw.flush();
                        fw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Contacts are written to contacts_list.txt at the root of the backup folder, not
            // inside History. finishDownload reads them back from that same place.
            List<Contacts> list = ContactsHelper.getInstance().findAllContacts();
            if(list.size()<1){
                TLog.d("--------------没有联系人的数据");
                num++;
            }
            File openContactFile = new File(backUpDirFile, "contacts_list.txt");
            String contactsStr = gson.toJson(list);
            FileWriter fcw = null;
            try {
                File fc = openContactFile.getAbsoluteFile();
                fcw = new FileWriter(fc, false);
                fcw.write(contactsStr);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fcw != null) {
                        fcw.flush();
                        fcw.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        // 5% marks the end of local preparation. Uploads then map into 5 to 85 for the archive
        // stage and 85 to 90 for the picture stage, and success sets 100.
        if(dialog != null){
            dialog.setProgress(5);
        }
        // Example: one cloud entry (+1), no history (+1) and no contacts (+1) give num 3, so a
        // warning is shown and no archive is made. dialog is non-null here because showProgressbar
        // ran above.
        if (num == 3) {
            Toasty.warning(this, R.string.no_backup_data).show();
            dialog.dissmiss();
            return;
        }
        // This is the remote name for the archive. The local compressed file keeps the name
        // CompressUtil gives it.
        String name = CustomFileNameUtils.getUerFileName(this,backUpDirFile.getName())+".tar.gz";
        TLog.e("-----------新的文件名：" +name);

        // Packs the whole backUp folder, including the Cloud pictures, into the cache directory. A
        // null result means compression failed, and the backup stops with a fail toast.
        File cloudFile = CompressUtil.compresser(backUpDirFile.getAbsolutePath(), appPaths.getCacheDirFile().getAbsolutePath(),backUpDirFile.getName());
        if (cloudFile == null) {
            dialog.dissmiss();
            Toasty.error(this, getStr(R.string.fail)).show();
            return;
        }
        // Each backup gets a fresh 16-character key. It travels to restore only inside the Restore
        // JSON that is encoded into the backup picture.
        String key = XXTEA.getBitRandom(16);
        if(StringUtils.isEmpty(key)){
            dialog.dissmiss();
            return;
        }
        // The whole archive is read into memory and encrypted in one pass. The result is written
        // to the cache directory under the compressed file's name.
        byte[] sourceBytes = FileUtils.readBytes(cloudFile.getAbsolutePath());
        byte[] encodeBites = FileDecode.encryptFile(sourceBytes,key);
        File encodeFile = com.dalnoto.utils.FileUtils.createFileWithByte(encodeBites,appPaths.getCacheDirFile().getAbsolutePath(),cloudFile.getName());
        // The plain-text lists are deleted once archived. The Cloud pictures stay until
        // deleteTemplates clears the cache after upload.
        FileUtils.delete(openFile);
        FileUtils.delete(openContactFile);
        if (encodeFile.exists()){
            chooseWayToUpdate(name,key,encodeFile);
        }
    }

    /**
     * Endpoint parsed in chooseWayToUpdate. For FileLoader transports it holds the decrypted
     * credentials, and onLoadFinished reuses it for the second upload stage.
     */
    EndPoint object;
    private void chooseWayToUpdate(String fileName,String enkey,File encodeFile){
        Gson gson = new Gson();
        object = gson.fromJson(endPointJson, EndPoint.class);
        if (object == null) {
            dialog.dissmiss();
            Toasty.warning(this,getStr(R.string.server_err)).show();
            return;
        }
        // "oss" and "server" both go through the OSS client. Every file-share type goes through
        // FileLoader, and any other type closes the dialog with server_err.
        switch (object.getType()) {
            //阿里云
            case "oss":
            case "server":
                // OssClientUtils must supply an endpoint, because the bucket name is read from it
                // several times below.
                if (OssClientUtils.getInstance().getEndPoint(this) == null) {
                    Toasty.warning(this,getStr(R.string.server_err)).show();
                    return;
                }
                // Reuses the listener and displayer but builds a new OssService, so the current
                // client and bucket are picked up.
                initOssClient(true);
                // The listener keeps the name, key and path because onUploadComplete needs the key
                // to build the picture and needs to replace the file name for stage two.
                myOssListener.setFileName(fileName);
                if(OssClientUtils.getInstance().getEndPoint(this) != null){
                    myOssListener.setBucketName(OssClientUtils.getInstance().getEndPoint(this).getBucketName());
                    myOssListener.setEnkey(enkey);
                    myOssListener.setFilePath(encodeFile.getAbsolutePath());
                    mService.setBucketName(OssClientUtils.getInstance().getEndPoint(this).getBucketName());
                    // Starts the OSS transfer of the encrypted archive. Progress and completion
                    // arrive in MyOssListener through mUIDisplayer.
                    mService.lookupLife(OssClientUtils.getInstance().getEndPoint(this).getBucketName(), fileName,encodeFile.getAbsolutePath(), false);
                }
                break;
            case "ftp":
            case "smbj":
            case "smb":
            case "sftp":
                // The stored access id and secret are XXTEA-encrypted Base64 strings under
                // EndPoint.CREDENTIAL_KEY. They are decrypted into `object` so that FileLoader
                // gets plain credentials, and the picture upload reuses them.
                String smbUser = XXTEA.decryptBase64StringToString(object.getAccessKeyId(), EndPoint.CREDENTIAL_KEY);
                String smbPas = XXTEA.decryptBase64StringToString(object.getAccessKeySecret(), EndPoint.CREDENTIAL_KEY);
                object.setAccessKeyId(smbUser);
                object.setAccessKeySecret(smbPas);
                // FileLoader reads these keys. Action 1 means upload, and onLoadFinished hands
                // serverType and enkey back so the second stage can use them.
                Bundle bs = new Bundle();
                bs.putString("serverType",object.getType());
                bs.putString("fileName", fileName);
                bs.putString("enkey", enkey);
                bs.putInt("action",1);
                bs.putString("filePath", encodeFile.getAbsolutePath());
                loadFileLoader(object,bs);
                break;
            default:
                dialog.dissmiss();
                Toasty.warning(this,getStr(R.string.server_err)).show();
                break;
        }
    }

    /**
     * Each loader is a FileLoader built from the argument Bundle. This activity is registered as
     * its progress callback so onDowning and onUpdating get called.
     */
    @NonNull
    @Override
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        FileLoader loader = new FileLoader(this,args);
        loader.setdProgressCallBack(this);
        return loader;
    }

    /**
     * Dispatches on the "action" value that FileLoader returns: 1 for upload, 2 for download, 4
     * for delete. Any "err" key closes the dialog and shows that error first.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle data) {
        super.onLoadFinished(loader, data);
        if(data.containsKey("err")){
            if(dialog != null){
                dialog.dissmiss();
            }
            Toasty.error(this,data.getString("err")).show();
            return;
        }
        int action = data.getInt("action");
        String fileName;
        switch (action){
            case 1://上传回调
                String shared = data.getString("url");
                String result = data.getString("result");
                // Stage one finished: the archive URL from "url" and the key are wrapped in a
                // Restore JSON, encoded into a picture, and uploaded with the same serverType.
                if(flag ==1 ){
                    flag = 2;
                    try {
                        // serverType comes back from the Bundle of the first stage. A type other
                        // than the four listed below uploads nothing.
                        String serverType = data.getString("serverType").trim();
                        String enkey = data.getString("enkey");
                        Restore restore = new Restore();
                        restore.setKey(enkey);
                        restore.setUrl(shared);
                        Gson gson = new Gson();
                        String shareString = gson.toJson(restore);
                        String backUpSpecialPicPath = createdCodePic(shareString,shortNo);
                        if (backUpSpecialPicPath == null) {
                            dialog.dissmiss();
                            Toasty.error(this, getStr(R.string.fail)).show();
                            return;
                        }
                        // The remote name of the picture comes from "backUp.png". ossDelete later
                        // derives the archive name by replacing ".png" with ".tar.gz".
                        String backCodeName = CustomFileNameUtils.getUerFileName(this,"backUp.png");
                        Bundle bs = new Bundle();
                        bs.putString("fileName", backCodeName);
                        bs.putString("enkey", enkey);
                        bs.putInt("action",1);
                        bs.putString("filePath", backUpSpecialPicPath);
                        switch (serverType){
                            case "smb":
                                bs.putString("serverType","smb");
                                loadFileLoader(object,bs);
                                break;
                            case "ftp":
                                bs.putString("serverType","ftp");
                                loadFileLoader(object,bs);
                                break;
                            case "sftp":
                                bs.putString("serverType","sftp");
                                loadFileLoader(object,bs);
                                break;
                            case "smbj":
                                bs.putString("serverType","smbj");
                                loadFileLoader(object,bs);
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(flag == 2){
                    data.getString("shared");
                    fileName = data.getString("fileName");
                    com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
                    dialog.setProgress(100);
                    dialog.showFinishBtn(true);
                    // Here `shared` holds the picture's URL, because it was read from this stage's
                    // Bundle at the top of the case.
                    uploadBackUp(fileName,shared);
                    tv_time.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dissmiss();
                        }
                    },1000);
                }
                break;
            // A download finished. With downFlag 1 the file is the picture and gets decoded. With
            // downFlag 2 it is the archive and gets decrypted with the key in "enkey".
            case 2://下载完成回调
                String outFilePath= data.getString("outFilePath");
                File outFile = new File(outFilePath);
                if(downFlag  == 1){
                    decodePic(outFile);
                }else if(downFlag == 2){
                    TLog.e("-----------下载完成开始解压缩");
                    String path = data.getString("enkey");
                    finishDownload(outFile,path);
                }
                break;
            // FileLoader reports a delete result as the string "true". Only then is the server
            // record removed as well.
            case 4://删除回调
                String result1 = data.getString("result");
                if("true".equals(result1)){
                    deleteAction();
                }else {
                    Toasty.error(mContext,getStr(R.string.delete_faile)).show();
                }
                break;
        }
    }
    /**
     * isValid gates the whole setup. The listener and displayer are created once per activity and
     * kept, while mService is rebuilt on every call.
     */
    private void initOssClient(boolean isValid) {
        if (isValid) {
            if (myOssListener == null) {
                myOssListener = new MyOssListener();
            }
            if (mUIDisplayer == null) {
                mUIDisplayer = new UIDisplayer(this, myOssListener);
            }
            mService = initOSS(mUIDisplayer);
        }
    }

    /**
     * 生成备份特殊二维码
     */
    private String createdCodePic(String backUpMsg, String svaeMsg) {
        // Encodes backUpMsg, the Restore JSON, into a picture in the cache directory. The marker
        // string combines country code, phone, svaeMsg and the current time. Returns the picture
        // path, or null when encoding fails.
        String cCode = String.valueOf(PrefrenceUtils.get(this, "country_code", ""));
        String codeSafeCode;
        String needCodeMsg;

        String phoneNo = String.valueOf(PrefrenceUtils.get(this, "user_phone", ""));
        // This variant puts "&" between the phone number and svaeMsg and ends with "@jjc". The
        // CloudBean variant has no "&" and ends with "@jjb".
        String joinCode = "@aa@bb@cc" + cCode + phoneNo + "&" + svaeMsg + "@dd@ee@ff@gg";
        codeSafeCode =  joinCode;

        String time = "@ii" + String.valueOf(NowTime.now());
        String dbMeg = "@jjc";
        String addNoHide = "@hha";

        needCodeMsg = codeSafeCode + addNoHide + time + dbMeg;

        // SHA-256 of the save message, here the shortNo. The same user therefore gets the same
        // value in every backup.
        String safePath = Hash.getSHA256(svaeMsg);

        com.dalnoto.data.data.UniCodeResult codeResult = UniCodeUtils.writeRncrygramCode("confidential", backUpMsg, safePath, needCodeMsg, appPaths.getCacheDirFile().getAbsolutePath(), this, null);
        // A null UniCodeResult gives null, and each caller reacts to that by closing the dialog
        // with a fail toast.
        return codeResult == null ? null : codeResult.getPicPath();
    }

    /**
     * Serializes one CloudBean, access key and secret included, and encodes it into a picture in
     * cloudFilrDir. The result is ignored, so if encoding fails that config is simply missing from
     * the backup.
     */
    private void  createdCodePic(CloudBean item, String svaeMsg, String cloudFilrDir){
        Gson gson = new Gson();
        String str = gson.toJson(item);
        String cCode = String.valueOf(PrefrenceUtils.get(this, "country_code", ""));
        String codeSafeCode;
        String needCodeMsg;

        String phoneNo = String.valueOf(PrefrenceUtils.get(this, "user_phone", ""));
        String joinCode = "@aa@bb@cc" + cCode + phoneNo + svaeMsg + "@dd@ee@ff@gg";
        codeSafeCode =  joinCode;

        String time = "@ii" + String.valueOf(NowTime.now());
        String dbMeg = "@jjb";
        String addNoHide = "@hha";

        needCodeMsg = codeSafeCode + addNoHide + time + dbMeg;
        String safePath = Hash.getSHA256(svaeMsg);
        UniCodeUtils.writeRncrygramCode("confidential", str, safePath, needCodeMsg, cloudFilrDir, this, null);
    }

    // 向服务端登记本次备份信息
    private void uploadBackUp(String fileName,String url){
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this,"user_phone","");

        String sign = XXTEA.encryptToBase64String(mobile + time, "YOUR_SIGN_KEY");
        String ccode = (String) PrefrenceUtils.get(mContext,"country_code","");
        String devName = (String) PrefrenceUtils.get(mContext,"user_uuid","");
        String shortNo = (String) PrefrenceUtils.get(mContext,"shortNo","");
        Gson gson = new Gson();
        // Parses endPointJson again instead of reusing `object`. Only type, endpoint, bucket and
        // port are read, so the decrypted credentials are not needed.
        object = gson.fromJson(endPointJson,EndPoint.class);
        String storeType = object.getType();
        String endPoint = object.getEndpoint();
        String bucketName = object.getBucketName();
        // File-share types register their endpoint with the port appended. For example, endpoint
        // "host" with port 21 becomes "host:21". OSS endpoints are sent unchanged.
        if (storeType.equals("ftp")){
            endPoint = endPoint + ":" +object.getPort();
        }
        if (storeType.equals("sftp")){
            endPoint = endPoint + ":" +object.getPort();
        }
        if(storeType.equals("smbj") || storeType.equals("smb")){
            endPoint = endPoint + ":" +object.getPort();
        }
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/store/upload")
                .tag(this)

                .params("storeType",storeType)
                .params("storeUrl",url)
                .params("shortNo",shortNo)
                .params("bucketName",bucketName)
                .params("endpoint",endPoint)
                .params("fileName", fileName)
                .params("loginDev",devName)
                .params("ccode", ccode)
                .params("timeZoom",TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time",time)
                .params("lng",LocationTool.getInstance().getLongitude())
                .params("lat",LocationTool.getInstance().getLatitude())
                .params("sign",sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response.body(), JsonObject.class);
                        // On success the backup is marked done for back(). If the server returns a
                        // non-empty "data" other than the text "null", it is parsed as
                        // milliseconds and shown as the backup time.
                        if (jsonObject.get("success").getAsBoolean()) {
                            dialog.setProgress(100);
                            dialog.showFinishBtn(true);
                            isBackup = true;
                            getLastBackupTime();
                            String date = jsonObject.get("data").getAsString();
                            if(!StringUtils.isEmpty(date) && !date.equals("null")){
                                tv_time.setText(TimeUtil.timeStamp2Date(Long.valueOf(date), "yyyy/MM/dd HH:mm:ss"));
                            }
                        } else {
                            int code = jsonObject.get("code").getAsInt();
                            // Code 100 ends the session: local data is wiped and a sticky
                            // "login_out" message is posted on EventBus. Other failure codes show
                            // nothing.
                            if (code == 100) {
                                com.dalnoto.utils.FileUtils.logoutDeleteData(mContext);
                                Toasty.warning(mContext ,getStr(R.string.login_accent_err)).show();
                                EventBus.getDefault().postSticky(new Message("login_out"));

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (Utils.isNetworkAvailable(BackUpAndRestoreActivity.this)){
                            Toasty.error(mContext ,getStr(R.string.net_work_err)).show();
                        }else {
                            Toasty.error(mContext,getStr(R.string.net_work_fail)).show();
                        }
                    }
                });

    }

    /**
     * Converts bytes to a percentage and maps it into the band for the current stage. Picture
     * downloads cover 0 to 5 (rom/20). Archive downloads cover 10 to 80 (rom*7/10+10), so at 50%
     * the dialog shows 35+10=45.
     */
    @Override
    public void onDowning(long total, long progress) {
        int rom = (int) (progress * 100 / total);
        if (dialog != null) {
            if (downFlag == 1){
                dialog.setProgress((rom) / 20);
            }else if (downFlag == 2){
                 dialog.setProgress((rom) * 7 / 10 + 10);
            }
        }
    }

    /**
     * Same bands as MyOssListener.onUploadProgress. For example, at 50% the archive stage shows
     * 50*8/10+5=45 and the picture stage shows 50/20+85=87.
     */
    @Override
    public void onUpdating(long total, long progress) {
        int rom = (int) (progress * 100 / total);
        if (flag == 1) {
            TLog.e("SMB上传进度1" + rom);
            dialog.setProgress((rom) * 8 / 10 + 5);
        } else if (flag == 2) {
            TLog.e("SMB上传进度2" + rom);
            dialog.setProgress((rom) / 20 + 85);
        }
    }

    /**
     * The dialog and its cancel handler are created once. Each call only updates the action label
     * and button text. Cancel stops any OSS task, pauses all OkDownload tasks and cancels loader
     * 0.
     */
    private void showProgressbar(String actionName) {
        if (dialog == null) {
            dialog = new CreatedProgressDialog(this, new CreatedProgressDialog.OnNegetiveButtonClicklistener() {
                @Override
                public void onClick() {
                    if(mService != null){
                        mService.cancelTask();
                    }
                    OkDownload.getInstance().pauseAll();
                    if((Loader)getSupportLoaderManager().getLoader(0) != null){
                        getSupportLoaderManager().getLoader(0).cancelLoad();
                    }
                }
            }).Builder();
        }
        dialog.setActionName(actionName);
        dialog.setButtonString(getStr(R.string.cancel));
        dialog.show();
    }

    /**
     * Decodes the downloaded picture back into the Restore JSON. A non-empty result turns on the
     * "auto_save_history" preference, moves the bar to 10% and downloads the archive with the
     * embedded key. An empty result closes the dialog with a fail warning.
     */
    private void decodePic(File backUpSpecialFile) {
        DecodeMaster.getInstance().decodeBackUpSpcialContent(this,backUpSpecialFile.getAbsolutePath(),new DecodeMaster.OnDecodeFinishListener() {
            @Override
            public void onFinishDecode(String result) {

                if(!StringUtils.isEmpty(result)){
                    PrefrenceUtils.put(BackUpAndRestoreActivity.this, "auto_save_history", true);
                    Gson gson = new Gson();
                    Restore restore = gson.fromJson(result, Restore.class);

                    if (dialog != null) {
                        dialog.setProgress(10);
                    }
                    // downFlag must become 2 before the download starts, so that progress and
                    // completion callbacks treat the next file as the archive.
                    downFlag = 2;
                    chooseWayToDownload(restore.getUrl(), restore.getKey());
                }else{
                    if (dialog != null) {
                        dialog.setProgress(0);
                        dialog.dissmiss();
                        Toasty.warning(BackUpAndRestoreActivity.this, R.string.fail).show();
                    }
                }
            }
        });
    }

    /**
     * Picks a transport from the URL scheme: "http" (https too) through OkDownload, and "smb:",
     * "smbj:", "ftp:" and "sftp" through FileLoader action 2. Each FileLoader branch parses the
     * host and credentials from the URL and stops if that parsing returns null.
     */
    private void chooseWayToDownload(String url, String enkey) {
        showProgressbar(getString(R.string.restore));
        if (url.startsWith("http")) {
            urlDownLoad(url, enkey);
        }else if (url.startsWith("smb:")){
            EndPoint cuserEnd = StrUtils.getSmbjInfo(url);
            if(cuserEnd == null){
                return;
            }
            Bundle bs = new Bundle();
            bs.putString("serverType","smb");
            bs.putString("myUrl", url);
            bs.putInt("action",2);
            bs.putString("enkey",enkey);
            bs.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            loadFileLoader(cuserEnd,bs);
        }else if (url.startsWith("smbj:")){
            EndPoint cuserEnd = com.dalnoto.server.smbj.StrUtils.getSmbjInfo(url);
            if(cuserEnd == null){
                return;
            }
            String urlWithRemoteFilePath = url.substring(url.indexOf("/" + cuserEnd.getBucketName() + "/", url.indexOf("//") + 2) +cuserEnd.getBucketName().length() + 2);
            Bundle bs = new Bundle();
            bs.putString("serverType","smbj");
            bs.putString("myUrl", urlWithRemoteFilePath);
            bs.putInt("action",2);
            bs.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bs.putString("enkey",enkey);
            loadFileLoader(cuserEnd,bs);
        }else if(url.startsWith("ftp:")){
            // ftp and sftp URLs both use the ftp parser, and the parsed bucket name is passed on
            // as "remoteFile".
            EndPoint cuserEnd = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(url);
            if(cuserEnd == null){
                return;
            }
            Bundle bs = new Bundle();
            bs.putString("serverType","ftp");
            bs.putString("myUrl", url);
            bs.putInt("action",2);
            bs.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bs.putString("enkey",enkey);
            bs.putString("remoteFile", cuserEnd.getBucketName());
            loadFileLoader(cuserEnd,bs);
        }else if(url.startsWith("sftp")){
            EndPoint cuserEnd = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(url);
            if(cuserEnd == null){
                return;
            }
            Bundle bs = new Bundle();
            bs.putString("serverType","sftp");
            bs.putString("myUrl", url);
            bs.putInt("action",2);
            bs.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bs.putString("enkey",enkey);
            bs.putString("remoteFile", cuserEnd.getBucketName());
            loadFileLoader(cuserEnd,bs);
        }
    }

    /**
     * The URL also serves as the OkDownload tag, so each URL is its own task. The file is saved
     * into the cache directory, and save() stores the task before start() begins it.
     */
    private void urlDownLoad(String mtag, String key) {
        TLog.e("-------------通过接口下载：" + mtag);
        GetRequest<File> request = OkGo.get(mtag);
        this.mtag = mtag;
        OkDownload.request(this.mtag, request)
                .folder(appPaths.getCacheDirFile().getAbsolutePath())
                .register(new DownloadListener(this.mtag) {
                    @Override
                    public void onStart(Progress progress) {
                    }

                    @Override
                    public void onProgress(Progress progress) {
                        if (dialog != null) {
                            if (downFlag == 1){
                                // progress.fraction runs from 0 to 1. It maps into the same
                                // picture and archive bands as onDowning.
                                dialog.setProgress((int) (progress.fraction * 100) / 20);
                            }else if (downFlag == 2){
                                dialog.setProgress((int) (progress.fraction * 100) * 7/10 +10);
                            }
                        }
                    }

                    @Override
                    public void onError(Progress progress) {
                        dialog.dissmiss();
                        Toasty.error(BackUpAndRestoreActivity.this,getStr(R.string.net_work_fail)).show();
                    }
                    @Override
                    public void onFinish(File file, Progress progress) {
                        // The finished task is removed under its tag, so it does not stay
                        // registered with OkDownload after it completes.
                        if (!StringUtils.isEmpty(BackUpAndRestoreActivity.this.mtag)) {
                            OkDownload.getInstance().removeTask(BackUpAndRestoreActivity.this.mtag);
                        }
                        // `key` is the captured argument: "" for the picture stage and the
                        // embedded key for the archive stage.
                        if (downFlag == 1){
                            decodePic(file);
                        }else if (downFlag == 2){
                            finishDownload(file, key);
                        }
                    }

                    @Override
                    public void onRemove(Progress progress) {
                    }

                }).save().start();
    }

    /**
     * Reverses the backup: decrypt the archive with enkey, unpack it into the cache, restore the
     * cloud configs, then merge history and contacts without creating duplicates, and finally
     * clear the temp files.
     */
    private void finishDownload(File file, String enkey) {
        byte[] sourceBytes = FileUtils.readBytes(file.getAbsolutePath());
        byte[] encodeBites = FileDecode.decryptFile(sourceBytes,enkey);
        File decodeFile = com.dalnoto.utils.FileUtils.createFileWithByte(encodeBites,appPaths.getCacheDirFile().getAbsolutePath(),file.getName());
        // The folder name given to compression was "backUp", and the lines below look for that
        // folder under the cache directory after unpacking.
        CompressUtil.decompress(decodeFile,appPaths.getCacheDirFile().getAbsolutePath() + "/");
        File fileBackUp = appPaths.getCacheDirFile();
        File tarFrom = new File(fileBackUp, "backUp");
        // Cloud pictures decode asynchronously, and history and contacts are merged without
        // waiting for them.
        recoverServerData(tarFrom);
        File fileFromMsghistory = new File(tarFrom + "/" + "History", "msg_list.txt");
        if (fileFromMsghistory.exists()) {
            String jsonString = FileUtils.readText(fileFromMsghistory.getAbsolutePath(),"utf-8");
            TLog.e("-------------打印的历史文件:" + jsonString);
            Gson gson = new Gson();
            List<MsgHistory> list = gson.fromJson(jsonString, new TypeToken<List<MsgHistory>>(){}.getType());
            // A null list stops the whole restore here, so the contacts and cleanup below are not
            // processed.
            if (list == null) {
                TLog.d("-----数据异常");
                return;
            }

            // Entries without a msgId are matched by time, all others by share id. Existing
            // matches are skipped, so restoring the same backup twice adds nothing.
            // clearSavedState runs on each entry before insertion.
            for (int i = 0; i < list.size(); i++) {
                MsgHistory cc = list.get(i);
                cc.clearSavedState();
                if(StringUtils.isEmpty(cc.getMsgId())){
                    if(!MsgHistoryHelper.getInstance().hasByTime(String.valueOf(cc.getTime()))){
                        MsgHistoryHelper.getInstance().insertHistory(cc);
                    }
                }else{
                    if (!MsgHistoryHelper.getInstance().hasByShareId(cc.getMsgId())) {
                        MsgHistoryHelper.getInstance().insertHistory(cc);
                    }
                }
            }
        }

        File fileFromContacts = new File(tarFrom, "contacts_list.txt");
        if (fileFromContacts.exists()) {
            String jsonString =FileUtils.readText(fileFromContacts.getAbsolutePath(),"utf-8");
            TLog.e("-------------打印的联系人文件:" + jsonString);

            final Gson gson1 = new Gson();
            final List<Contacts> list1 = gson1.fromJson(jsonString, new TypeToken<List<Contacts>>(){}.getType());
            if (list1 == null) {
                TLog.d("-----数据异常");
                return;
            }
            for (int i = 0; i < list1.size(); i++) {
                Contacts cc = list1.get(i);
                cc.clearSavedState();
                // Contacts are matched by contact short number, and only those not already stored
                // are inserted.
                if (!ContactsHelper.getInstance().has(cc.getContactShortNo())) {
                    ContactsHelper.getInstance().insertContacts(cc);
                }
            }
        }
        // Unpacked files are removed only after merging. The dialog then shows done and closes a
        // second later.
        com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
        FileUtils.delete(fileFromMsghistory);
        FileUtils.delete(fileFromContacts);
        if(dialog != null){
            dialog.setProgress(100);
            dialog.showFinishBtn(true);
            tv_time.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dissmiss();
                }
            },1000);
        }
    }

    /**
     * Each file in the restored Cloud folder is decoded on its own. Each decoded result is parsed
     * as a CloudBean and stored through receiveCloudEventBus.
     */
    private void recoverServerData(File backUpFile){
        File cloudFileDdir = new File(backUpFile,"Cloud");
        if(cloudFileDdir.exists()){
            final  File[] fileLast =  cloudFileDdir.listFiles();
            TLog.e("--------------开始解码");
            for(File partFile:fileLast){
                DecodeMaster.getInstance().decodeBackUpSpcialContent(this, partFile.getAbsolutePath(), new DecodeMaster.OnDecodeFinishListener() {
                    @Override
                    public void onFinishDecode(String result) {
                        Gson gson = new Gson();
                        CloudBean bean = gson.fromJson(result,CloudBean.class);
                        receiveCloudEventBus(bean);
                    }
                });
            }
        }
    }

    /**
     * Copies the decoded config into a fresh CloudBean with choose set to false, then updates the
     * stored entry with the same mid or inserts a new one. A null bean, for example from an empty
     * decode result, is ignored.
     */
    public void receiveCloudEventBus(CloudBean msg) {
        if (msg == null) {
            return;
        }
        CloudBean cloudBean = new CloudBean();
        cloudBean.setChoose(false);
        cloudBean.setMid(msg.getMid());
        cloudBean.setNick_name(msg.getNick_name());
        cloudBean.setAccess_key(msg.getAccess_key());
        cloudBean.setAccess_secret(msg.getAccess_secret());
        cloudBean.setBucketName(msg.getBucketName());
        cloudBean.setEndPoint(msg.getEndPoint());
        cloudBean.setType(msg.getType());
        cloudBean.setPort(msg.getPort());
        boolean hasHost = CloudBeanHelper.getInstance().has(cloudBean.getMid());
        if (hasHost) {
            CloudBeanHelper.getInstance().updataContacts(cloudBean.getMid(),cloudBean);
        } else {
            CloudBeanHelper.getInstance().insertContacts(cloudBean);
        }
    }

    /**
     * Asks the server for the last backup. data.ossUrl is the picture's URL, and the key is ""
     * because the archive key is read from the picture itself.
     */
    final void getDownloadBucket(){
        showLoading();
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this,"user_phone","");
        String ccode = (String) PrefrenceUtils.get(mContext,"country_code","");
        String shortNo = (String) PrefrenceUtils.get(mContext,"shortNo","");
        String sign = XXTEA.encryptToBase64String(mobile + time, "YOUR_SIGN_KEY");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/store/down")
                .tag(this)
                .params("shortNo", shortNo)
                .params("ccode", ccode)
                .params("time", time)
                .params("timeZoom",TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        hideLoading();
                        Gson gson = new Gson();
                        JsonObject jsonObject = gson.fromJson(response.body(), JsonObject.class);
                        if (jsonObject.get("success").getAsBoolean()) {
                            JsonObject data = jsonObject.get("data").getAsJsonObject();
                            String ossUrl = data.get("ossUrl").getAsString();
                            downFlag = 1;
                            chooseWayToDownload(ossUrl, "");
                        } else {
                            int code = jsonObject.get("code").getAsInt();
                            // Code 100 triggers the same forced logout as uploadBackUp. Any other
                            // failure shows recover_fail.
                            if (code == 100) {
                                com.dalnoto.utils.FileUtils.logoutDeleteData(mContext);
                                Toasty.warning(mContext ,getStr(R.string.login_accent_err)).show();
                                EventBus.getDefault().postSticky(new Message("login_out"));
                            }else{
                                Toasty.warning(mContext ,getStr(R.string.recover_fail)).show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (Utils.isNetworkAvailable(BackUpAndRestoreActivity.this)){
                            Toasty.error(mContext ,getStr(R.string.net_work_err)).show();
                        }else {
                            Toasty.error(mContext,getStr(R.string.net_work_fail)).show();
                        }
                        hideLoading();
                    }
                });
    }

    /**
     * Loads the server's last backup record into the time label and the last-record fields that
     * delete and ossDelete read. It runs on view setup and after each delete or upload.
     */
    private void getLastBackupTime(){
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this,"user_phone","");
        String ccode = (String) PrefrenceUtils.get(mContext,"country_code","");
        String shortNo = (String) PrefrenceUtils.get(mContext,"shortNo","");
        String sign = XXTEA.encryptToBase64String(mobile + time, "YOUR_SIGN_KEY");
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/store/getStoreInfo")
                .params("ccode", ccode)
                .params("timeZoom",TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time", time)
                .params("shortNo", shortNo)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("---------"+response.body());
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.body());
                            if (jsonObject.getBoolean("success")) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                if(data != null){
                                    // storeTime is a millisecond timestamp, formatted as
                                    // "yyyy/MM/dd HH:mm:ss" for the label.
                                    long time = (Long) data.get("storeTime");
                                    tv_time.setText(TimeUtil.timeStamp2Date(time, "yyyy/MM/dd HH:mm:ss"));
                                    lastBucketName = data.optString("bucketName");
                                    lastEndpoint = data.optString("endpoint");
                                    storeFile  = data.optString("storeFile");
                                    lastType = data.optString("storeType");
                                }else{
                                    lastType = "";
                                    lastBucketName ="";
                                    lastEndpoint = "";
                                    storeFile = "";
                                }
                            } else {
                                tv_time.setText("");
                                int code = jsonObject.getInt("code");
                                // Code 100 means the session is no longer valid: local data is
                                // wiped and logout is broadcast.
                                if (code == 100) {
                                    com.dalnoto.utils.FileUtils.logoutDeleteData(mContext);
                                    Toasty.warning(mContext ,getStr(R.string.login_accent_err)).show();
                                    EventBus.getDefault().postSticky(new Message("login_out"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            lastType = "";
                            lastBucketName ="";
                            lastEndpoint = "";
                            storeFile = "";
                            tv_time.setText("");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }

    /**
     * Deletes the stored picture object storeFile from lastBucketName. On success it deletes the
     * archive, then the server record. OSS callbacks move to the UI thread before touching views
     * or starting the next step.
     */
    final void ossDelete(){
        showLoading();
        TLog.e("------------删除的buketName:" + lastBucketName + " 文件：" + storeFile);
        final String path = storeFile;
        // The archive shares the picture's name, with ".tar.gz" in place of ".png". For example,
        // "x_backUp.png" becomes "x_backUp.tar.gz".
        final String fileName2 = storeFile.replace(".png",".tar.gz");
        DeleteObjectRequest delete = new DeleteObjectRequest(lastBucketName, path);
        OssClientUtils.getInstance().getOssClient(this).asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                TLog.e("------------删除成功");
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        deleteOssBackupFile(fileName2);
                    }
                });
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        hideLoading();
                        String info = "";
                        // A client exception shows a generic network toast. A service exception
                        // logs its error code, request id, host id and raw message, then shows the
                        // error code. If both are present, both toasts appear.
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            Toasty.error(mContext,getStr(R.string.net_work_fail)).show();
                        }
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            info = serviceException.getErrorCode();
                            Toasty.error(mContext ,info).show();
                        }

                    }
                });
            }
        });
    }

    /**
     * Second delete step: removes the archive object and then calls deleteAction on the UI thread,
     * so the server record goes last.
     */
    private void deleteOssBackupFile(String fileName) {
        DeleteObjectRequest delete = new DeleteObjectRequest(lastBucketName, fileName);
        OssClientUtils.getInstance().getOssClient(this).asyncDeleteObject(delete, new OSSCompletedCallback<DeleteObjectRequest, DeleteObjectResult>() {
            @Override
            public void onSuccess(DeleteObjectRequest request, DeleteObjectResult result) {
                TLog.e("------------删除成功");
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        deleteAction();
                    }
                });
            }

            @Override
            public void onFailure(DeleteObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        hideLoading();
                        String info = "";
                        if (clientExcepion != null) {
                            clientExcepion.printStackTrace();
                            Toasty.error(mContext,getStr(R.string.net_work_fail)).show();
                        }
                        if (serviceException != null) {
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            info = serviceException.getErrorCode();
                            Toasty.error(mContext ,info).show();
                        }

                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References are dropped so that stray OSS callbacks after destroy find no service or
        // listener through this activity.
        if(myOssListener!=null) myOssListener = null;
        if(mService!= null) mService = null;
        if(mUIDisplayer!= null) mUIDisplayer = null;
        // Removes any registered download tasks so they do not stay registered after the activity
        // is gone.
        if (!StringUtils.isEmpty(mtag)) {
            OkDownload.getInstance().removeTask(mtag);
        }
        if (!StringUtils.isEmpty(downTag)) {
            OkDownload.getInstance().removeTask(downTag);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.backup_and_restore_activity;
    }

    /**
     * Receives OSS upload events through UIDisplayer. It holds the parameters of the current
     * upload, set in chooseWayToUpdate, and follows the same two-stage flag logic as
     * onLoadFinished action 1.
     */
    private class MyOssListener implements UIDisplayer.OssListener{
        private String fileName;
        private String bucketName;
        private String enkey;
        private String filePath;


        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setBucketName(String bucketName) {
            this.bucketName = bucketName;
        }

        public void setEnkey(String enkey) {
            this.enkey = enkey;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public MyOssListener(){

        }
        @Override
        public void onUploadComplete(String url) {
            TLog.d("------返回的url:" + url);


            // Archive uploaded: the key and URL go into the picture, which is uploaded to the same
            // bucket as stage two.
            if(flag ==1 ){
                flag = 2;
                Restore restore = new Restore();
                restore.setKey(enkey);
                restore.setUrl(url);
                Gson gson = new Gson();
                String shareString = gson.toJson(restore);
                String backUpSpecialPicPath = createdCodePic(shareString,shortNo);
                if (backUpSpecialPicPath == null) {
                    dialog.dissmiss();
                    Toasty.error(BackUpAndRestoreActivity.this, getStr(R.string.fail)).show();
                    return;
                }
                File file = new File(backUpSpecialPicPath);
                String backCodeName = CustomFileNameUtils.getUerFileName(BackUpAndRestoreActivity.this,"backUp.png");
                // The name is replaced with the picture's, so stage two registers the picture name
                // with the server.
                fileName = backCodeName;
                mService.lookupLife(OssClientUtils.getInstance().getEndPoint(BackUpAndRestoreActivity.this).getBucketName(), backCodeName,backUpSpecialPicPath, false);
            }else if (flag == 2){
                // Picture uploaded: the cache is cleared, the backup is registered, and the dialog
                // closes after a second.
                com.dalnoto.utils.FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
                dialog.setProgress(100);
                dialog.showFinishBtn(true);
                uploadBackUp(fileName,url);
                tv_time.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dissmiss();
                    }
                },1000);
            }
        }

        @Override
        public void onUploadProgress(int progress) {
            if (flag == 1) {
                // Archive uploads fill 5 to 85 and picture uploads fill 85 to 90. For example, 40%
                // gives 37 or 87.
                dialog.setProgress((progress) * 8 / 10 + 5);
            } else if (flag == 2) {
                dialog.setProgress((progress) / 20 + 85);
            }
        }

        @Override
        public void onUploadFail(String info) {
            // An OSS upload failure only closes the dialog. The info text is not shown.
            dialog.dissmiss();
        }

        @Override
        public void onDownFail(String outFilePath) {
            // A failed OSS download closes the dialog after a one-second delay.
            tv_time.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dissmiss();
                }
            },1000);
        }

        @Override
        public void onDownComplete(File outFile) {

        }

    }
}
