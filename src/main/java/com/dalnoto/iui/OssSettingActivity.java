/*
 * Keeps the saved storage servers (OSS, SMB, SMBJ, FTP, SFTP, S3 and a default row) in a swipeable
 * list backed by CloudBeanHelper, lets the user make one of them the active endpoint, and backs
 * that list up or restores it through the active server. Choosing a row first tests the server:
 * OSS rows with a bucket-info request, the others through a FileLoader. Only when the test
 * succeeds does the adapter save the choice in the database and as JSON under the "ali_endPoint"
 * preference, then reinitialise OssClientUtils. Backup encrypts every row except row 0 into a
 * cache folder, packs it as tar.gz, uploads it and reports the resulting URL with postUrl; restore
 * fetches that URL with getUrl, downloads, unpacks and decodes each file back into rows.
 * FileLoader results come back through onLoadFinished, keyed by the bundle's "action" value (0
 * verify, 1 upload, 2 restore download), and a background ping task fills in per-row response
 * times after each list change.
 */
package com.dalnoto.iui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.GetBucketInfoRequest;
import com.alibaba.sdk.android.oss.model.GetBucketInfoResult;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.aliyun.CustomFileNameUtils;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.aliyun.OssService;
import com.dalnoto.aliyun.Ping;
import com.dalnoto.aliyun.PingResult;
import com.dalnoto.aliyun.UIDisplayer;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.server.smb.StrUtils;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.CompressUtil;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.CreatedProgressDialog;
import com.dalnoto.widght.iosdialog.ActionSheetDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OssSettingActivity extends BaseActivity {
    //云端账号凭据的解密密钥
    private static final String CREDENTIAL_KEY = EndPoint.CREDENTIAL_KEY;
    //接口签名密钥
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    private OssSettingAdapter adapter;
    @BindView(R.id.add)
    LinearLayout add_layout;
    /**
     * Rows shown by the adapter, in the order findAllContacts returns them; index 0 is the default
     * storage, which cannot be swiped, is skipped by backup and becomes active again when the
     * active row is deleted.
     */
    List<CloudBean> list;
    private OssService mService;
    private UIDisplayer mUIDisplayer;
    private MyOssListener myOssListener;
    /**
     * JSON of the active EndPoint as read from the "ali_endPoint" preference; chooseWayToUpdate
     * reads it again before every upload instead of relying on this first read.
     */
    private String myPoint;
    /**
     * Preference value "shortNo", read once in onFindView; backup uses it both for the hash key
     * and inside the index string that each encrypted row is written with.
     */
    private String shorNo;
    /**
     * Set by a backup or a restore; onDestroy uses it to clear the cache folder, so while it is
     * null nothing is deleted on exit.
     */
    private AppPaths appPaths;
    private EndPoint endPoint;
    /**
     * Progress dialog shared by backup and restore, built once in showProgressbar; the listeners
     * and loader callbacks that update or dismiss it rely on showProgressbar having run first.
     */
    private CreatedProgressDialog dialog;
    /**
     * Tag of the current OkDownload task, equal to the download URL; an empty value means there is
     * no task to remove.
     */
    private String mtag = "";


    /**
     * Binds the views, reads the short number and active endpoint from preferences and attaches
     * the adapter to an empty list; onApplyData fills that list, so the list and adapter must
     * already exist when it runs.
     */
    @Override
    protected void onFindView() {
        super.onFindView();
        ButterKnife.bind(this);
        initStatusBar();
        shorNo = (String) PrefrenceUtils.get(this, "shortNo", "");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list = new ArrayList<>();
        adapter = new OssSettingAdapter();
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        myPoint = (String) Login_sp.get(mContext, "ali_endPoint", "");

    }

    /**
     * Loads rows from the database before starting the ping, because the ping task copies the list
     * when it is constructed and would otherwise ping an empty list.
     */
    @Override
    protected void onApplyData() {
        super.onApplyData();
        freshListData();
        new PingAsyncTask().execute();
    }

    /** Makes the default storage (row "1") the active endpoint again, as the list's delete does. */
    static void useDefaultEndPoint(Context context) {
        // The default storage is looked up by mid "1"; when that row is missing, the stored
        // endpoint and the OSS client stay as they were.
        CloudBean bean = CloudBeanHelper.getInstance().findContact("1");
        if (bean == null) {
            return;
        }
        // Fields are copied as stored, with credentials still encrypted and no port set; the
        // result is saved as JSON first and then used to reinitialise OssClientUtils.
        EndPoint endPoint = new EndPoint();
        endPoint.setEndpoint(bean.getEndPoint());
        endPoint.setBucketName(bean.getBucketName());
        endPoint.setType(bean.getType());
        endPoint.setAccessKeyId(bean.getAccess_key());
        endPoint.setAccessKeySecret(bean.getAccess_secret());
        endPoint.setMid(bean.getMid());
        Login_sp.put(context, "ali_endPoint", new Gson().toJson(endPoint));
        OssClientUtils.getInstance().init(endPoint, context);
    }

    @OnClick(R.id.back)
    public void goBack() {
        finish();
    }

    /**
     * Restore is always offered, but backup only when there is more than one row, because doBackUp
     * skips row 0 and would otherwise pack nothing.
     */
    @OnClick(R.id.more)
    public void more() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancleBtn(true);
        if (list.size() > 1) {
            dialog.addSheetItem(R.string.backup, ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            doBackUp();
                        }
                    });
        }

        dialog.addSheetItem(R.string.restore, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        getUrl();
                    }
                });
        dialog.show();
    }

    /**
     * Each server type opens its own editor in create mode with its own request code;
     * onActivityResult decides on the result code, not on these request codes, whether to refresh
     * the list.
     */
    @OnClick(R.id.add)
    public void addAction() {
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder()
                .setCancleBtn(true);
        dialog.addSheetItem(R.string.oss_add_aliyun, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(OssSettingActivity.this, EditOssCloudActivity.class);
                        intent.putExtra("type", "create");
                        startActivityForResult(intent, 10023);
                    }
                });
        dialog.addSheetItem(R.string.smb_add, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(OssSettingActivity.this, EditSmbCloudActivity.class);
                        intent.putExtra("type", "create");
                        startActivityForResult(intent, 10025);
                    }
                });

        dialog.addSheetItem(R.string.ftp_add, ActionSheetDialog.SheetItemColor.Black,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(OssSettingActivity.this, EditFtpCloudActivity.class);
                        intent.putExtra("type", "create");
                        startActivityForResult(intent, 10027);
                    }
                });
        dialog.addSheetItem(R.string.sftp_add, ActionSheetDialog.SheetItemColor.Black, which -> {
            Intent intent = new Intent(OssSettingActivity.this, EditSftpCloudActivity.class);
            intent.putExtra("type", "create");
            startActivityForResult(intent, 10031);
        });
        dialog.addSheetItem(R.string.s3_add, ActionSheetDialog.SheetItemColor.Black, which -> {
            Intent intent = new Intent(OssSettingActivity.this, EditS3CloudActivity.class);
            intent.putExtra("type", "create");
            startActivityForResult(intent, 10029);
        });
        dialog.show();

    }

    //备份
    private void doBackUp() {
        // The shared dialog is shown before any work; each later exit from the backup flow is
        // expected to dismiss it.
        showProgressbar(getString(R.string.backup));
        appPaths = new AppPaths();
        File file = new File(appPaths.getCacheDirFile(), "Cloud");
        // One encrypted file per non-default row goes into cache/Cloud; index 0 is skipped, so a
        // list of three rows produces two files.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                continue;
            } else {
                createdCodePic(list.get(i), shorNo, file.getAbsolutePath());
            }
        }
        //开始打包
        File outFile = CompressUtil.tarGZip(file, appPaths.getCacheDirFile().getAbsolutePath());
        // A null archive means packing failed; the dialog closes and an error is shown without any
        // upload being tried.
        if (outFile == null) {
            dialog.dissmiss();
            Toasty.error(this, getStr(R.string.fail)).show();
            return;
        }
        // The remote name is derived by CustomFileNameUtils from the archive's own file name.
        String fileName = CustomFileNameUtils.getUerFileName(this, outFile.getName());
        // The temporary folder is removed only once the archive exists, since only the archive is
        // uploaded from here on.
        if (outFile.exists()) {
            FileUtils.deleteTemplates(file.getAbsolutePath());
            chooseWayToUpdate(fileName, outFile);
        }
    }

    /**
     * Uploads the archive through whichever server is active now, parsed again from preferences;
     * if no endpoint is stored, the dialog just closes.
     */
    private void chooseWayToUpdate(String serverPath, File outFile) {
        myPoint = (String) Login_sp.get(mContext, "ali_endPoint", "");
        endPoint = new Gson().fromJson(myPoint, EndPoint.class);
        if (endPoint == null) {
            dialog.dissmiss();
            return;
        }
        switch (endPoint.getType()) {
            case "oss":
            case "server":
                if (myOssListener == null) {
                    myOssListener = new MyOssListener();
                }
                // The listener and displayer are created on the first backup and reused on later
                // ones, while a new OssService is built for every upload.
                if (mUIDisplayer == null) mUIDisplayer = new UIDisplayer(this, myOssListener);
                // OSS and server types upload through OssService with the shared client, which is
                // handed the UIDisplayer built around MyOssListener to report progress, success
                // and failure.
                mService = new OssService(OssClientUtils.getInstance().getOssClient(OssSettingActivity.this),
                        OssClientUtils.getInstance().getEndPoint(OssSettingActivity.this).getBucketName(), mUIDisplayer);
                if (endPoint != null) {
                    mService.setBucketName(endPoint.getBucketName());
                    mService.lookupLife(endPoint.getBucketName(), serverPath,
                            outFile.getAbsolutePath(), false);
                }
                break;
            case "smb":
            case "smbj":
            case "ftp":
            case "sftp":
                //解码serverbean
                TLog.e("--------user:" + endPoint.getAccessKeyId());
                // Credentials are stored encrypted with CREDENTIAL_KEY and FileLoader needs them
                // in plain form, so they are decrypted into this in-memory EndPoint only and not
                // saved back.
                String userName = XXTEA.decryptBase64StringToString(endPoint.getAccessKeyId(), CREDENTIAL_KEY);
                String psw = XXTEA.decryptBase64StringToString(endPoint.getAccessKeySecret(), CREDENTIAL_KEY);
                endPoint.setAccessKeyId(userName);
                endPoint.setAccessKeySecret(psw);
                Bundle bundle = new Bundle();
                bundle.putString("serverType", endPoint.getType());
                bundle.putString("fileName", serverPath);
                // Action 1 marks an upload; case 1 of onLoadFinished then posts the returned URL
                // and finishes the dialog.
                bundle.putInt("action", 1);
                bundle.putString("filePath", outFile.getAbsolutePath());
                loadFileLoader(endPoint, bundle);
                break;
            // S3 has no upload path here, so the dialog closes and a server warning is shown
            // instead.
            case "s3":
                dialog.dissmiss();
                Toasty.warning(this, getStr(R.string.server_err)).show();
                break;
        }
    }

    /**
     * Every loader is a FileLoader built from the bundle passed in, so that bundle's serverType,
     * action and paths decide what it does; its progress callbacks drive the shared dialog.
     */
    @NonNull
    @Override
    public Loader<Bundle> onCreateLoader(int id, @Nullable Bundle args) {
        FileLoader fileLoader = new FileLoader(this, args);
        //上传、下载进度
        fileLoader.setdProgressCallBack(new FileLoader.OnProgressBackListener() {
            @Override
            public void onDowning(long max, long progress) {
                // The percentage is computed in long before narrowing, for example 512 of 2048
                // bytes gives 51200 / 2048 = 25.
                dialog.setProgress((int) (progress * 100 / max));
            }

            @Override
            public void onUpdating(long max, long progress) {
                dialog.setProgress((int) (progress * 100 / max));
            }
        });
        return fileLoader;
    }

    /**
     * Dispatches on the action value that the request bundle carried: 0 finishes a server check
     * from a row tap, 1 finishes a backup upload, 2 finishes a restore download. In every case an
     * "err" key is handled before "result".
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Bundle> loader, Bundle bundle) {
        super.onLoadFinished(loader, bundle);
        switch (bundle.getInt("action")) {
            case 0:
                hideLoading();
                if (bundle.containsKey("err")) {
                    TLog.e("----err :" + bundle.getString("err"));
                    Toasty.error(this, getStr(R.string.init_server_defalt)).show();
                    return;
                } else {
                    // Only a "true" result switches the active server, using the row position that
                    // initAndVerifyOss put into the bundle.
                    if (bundle.getString("result").equals("true")) {
                        //切换到该服务
                        int position = bundle.getInt("position");
                        adapter.refreshData(position);
                    } else {
                        Toasty.error(this, getStr(R.string.init_server_defalt)).show();

                    }
                }
                break;
            case 1:
                if (bundle.containsKey("err")) {
                    dialog.dissmiss();
                    Toasty.error(this, bundle.getString("err")).show();
                    return;
                } else {
                    // On success the uploaded file's URL is sent to the server so that a later
                    // restore can find it; the dialog then shows finished and closes after one
                    // second.
                    if ("true".equals(bundle.getString("result"))) {
                        postUrl(bundle.getString("url"));
                        dialog.setProgress(100);
                        dialog.showFinishBtn(true);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dissmiss();
                            }
                        }, 1000);
                    } else {
                        dialog.dissmiss();
                    }
                }
                break;
            case 2:
                //恢复
                if (bundle.containsKey("err")) {
                    dialog.dissmiss();
                    Toasty.error(this, bundle.getString("err")).show();
                } else {
                    // On success any HTTP download task is removed, the dialog closes after one
                    // second, and the archive at the loader's outFilePath is unpacked and decoded.
                    if ("true".equals(bundle.getString("result"))) {
                        dialog.showFinishBtn(true);
                        if (!StringUtils.isEmpty(mtag)) {
                            OkDownload.getInstance().removeTask(mtag);
                        }
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dissmiss();
                            }
                        }, 1000);
                        //开始解码
                        String outPath = bundle.getString("outFilePath");
                        File outPut = new File(outPath);
                        finishDownload(outPut);
                    }
                }
                break;
        }
    }

    /**
     * Serialises one row to JSON and writes it, encrypted, into the folder passed as filename. The
     * key is the SHA-256 of the short number, and the index string joins fixed markers with the
     * country code, phone and short number from preferences, then appends the current time.
     */
    private void createdCodePic(CloudBean bean, String shorNo, String filename) {
        //第一步：云端信息转json
        String beanJson = new Gson().toJson(bean);
        //第二步：对云端信息加密
        String parseindex = "@aa@bb@cc" + PrefrenceUtils.get(this, "country_code", "") +
                PrefrenceUtils.get(this, "user_phone", "") + shorNo + "@dd@ee@ff@gg";
        long now = NowTime.now();
        String newParseIndex = parseindex + "@hh" + "a" + "@ii" + String.valueOf(now) + "@jj" + "b";
        String key = Hash.getSHA256(shorNo);
        UniCodeUtils.writeRncrygramCode(
                "confidential",
                beanJson,
                key, newParseIndex,
                filename, this, null);
    }

    /**
     * Reloads every row from the database into the same list object and redraws all rows; ping
     * times stay as they were until the next ping finishes.
     */
    private void freshListData() {
        list.clear();
        list.addAll(CloudBeanHelper.getInstance().findAllContacts());
        adapter.notifyDataSetChanged();
    }

    //下载，解压，解码显示
    private void downLoadOssSettingFile(String url) {
        appPaths = new AppPaths();
        if (url.startsWith("smb:")) {
            //smb的url
            EndPoint masterAddress = StrUtils.getSmbjInfo(url);
            if (masterAddress == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("serverType", "smb");
            bundle.putString("myUrl", url);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            loadFileLoader(masterAddress, bundle);
        } else if (url.startsWith("smbj:")) {
            //smbj的url
            EndPoint masterAddress = com.dalnoto.server.smbj.StrUtils.getSmbjInfo(url);
            if (masterAddress == null) {
                return;
            }
            String ip_attached = url.substring(url.indexOf("/" + masterAddress.getBucketName() + "/", url.indexOf("//") + 2) + masterAddress.getBucketName().length() + 2);
            Bundle bundle = new Bundle();
            bundle.putString("serverType", "smbj");
            bundle.putString("myUrl", ip_attached);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            loadFileLoader(masterAddress, bundle);
        } else if (url.startsWith("ftp:") || url.startsWith("sftp:")) {
            //ftp的url
            EndPoint masterAddress = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(url);
            if (masterAddress == null) {
                return;
            }
            Bundle bundle = new Bundle();
            // The prefix decides between ftp and sftp, and the remote file path is taken from the
            // bucket name of the parsed EndPoint.
            bundle.putString("serverType", url.startsWith("ftp:") ? "ftp" : "sftp");
            bundle.putString("myUrl", url);
            bundle.putInt("action", 2);
            bundle.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bundle.putString("remoteFile", masterAddress.getBucketName());
            loadFileLoader(masterAddress, bundle);
        } else if (url.startsWith("http")) {
            //普通下载地址
            File outPut = new File(appPaths.getCacheDirFile().getAbsolutePath(), "Cloud.tar.gz");
            TLog.e("-------------通过接口下载：" + url);
            GetRequest<File> request = OkGo.get(url);
            mtag = url;
            OkDownload.request(mtag, request)
                    .fileName(outPut.getName())
                    .folder(appPaths.getCacheDirFile().getAbsolutePath())
                    .register(new DownloadListener(mtag) {

                        @Override
                        public void onStart(com.lzy.okgo.model.Progress progress) {
                        }

                        // fraction runs from 0 to 1, so a fraction of 0.42 shows as 42 percent.
                        @Override
                        public void onProgress(com.lzy.okgo.model.Progress progress) {
                            //下载进度
                            dialog.setProgress((int) (progress.fraction * 100));
                        }

                        @Override
                        public void onError(com.lzy.okgo.model.Progress progress) {
                            //下载失败
                            dialog.dissmiss();
                            Toasty.error(OssSettingActivity.this, getStr(R.string.net_work_fail)).show();
                        }

                        // Uses the same finish sequence as action 2 in onLoadFinished: mark done,
                        // drop the task, close after one second, then decode the file.
                        @Override
                        public void onFinish(File file, com.lzy.okgo.model.Progress progress) {
                            //下载成功
                            dialog.showFinishBtn(true);
                            if (!StringUtils.isEmpty(mtag)) {
                                OkDownload.getInstance().removeTask(mtag);
                            }
                            recyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dissmiss();
                                }
                            }, 1000);
                            finishDownload(file);
                        }

                        @Override
                        public void onRemove(com.lzy.okgo.model.Progress progress) {

                        }
                    })
                    .save()
                    .start();
        }
    }


    /**
     * Unpacks the archive into cache/Cloud, creating the folder when absent, then decodes each
     * file in it; each decoded JSON becomes a CloudBean handed to receiveCloudEventBus.
     */
    private void finishDownload(File outPut) {
        //解压
        File fileDir = new File(appPaths.getCacheDirFile(), "Cloud");
        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        CompressUtil.untarGZip(outPut, fileDir.getAbsolutePath());
        //逐个解码
        File[] files = fileDir.listFiles();
        TLog.e("--------------开始解码");
        // Each file is decoded with its own callback, so its row is merged and the list refreshed
        // and pinged again once per decoded file.
        for (File file : files) {
            DecodeMaster.getInstance().decodeBackUpSpcialContent(this, file.getAbsolutePath(), new DecodeMaster.OnDecodeFinishListener() {
                @Override
                public void onFinishDecode(String cloudTrue) {
                    CloudBean bean = new Gson().fromJson(cloudTrue, CloudBean.class);
                    receiveCloudEventBus(bean);
                }
            });
        }
    }


    //增加服务器
    public void receiveCloudEventBus(CloudBean cloudBean) {
        if (cloudBean == null) {
            return;
        }
        CloudBean mbean = new CloudBean();
        mbean.setChoose(false);
        mbean.setMid(cloudBean.getMid());
        mbean.setNick_name(cloudBean.getNick_name());
        mbean.setAccess_key(cloudBean.getAccess_key());
        mbean.setAccess_secret(cloudBean.getAccess_secret());
        mbean.setBucketName(cloudBean.getBucketName());
        mbean.setEndPoint(cloudBean.getEndPoint());
        mbean.setType(cloudBean.getType());
        mbean.setPort(cloudBean.getPort());
        if (cloudBean != null) {
            if (CloudBeanHelper.getInstance().has(mbean.getMid())) {
                CloudBeanHelper.getInstance().updataContacts(mbean.getMid(), mbean);
            } else {
                CloudBeanHelper.getInstance().insertContacts(mbean);
            }
            freshListData();
            //重新获取所有服务器的状况
            new PingAsyncTask().execute();
        }
    }

    /**
     * Builds the dialog once and reuses it, resetting progress to zero and relabelling it for each
     * action. Its cancel button stops each kind of transfer that may be running: the OSS task, all
     * OkDownload tasks and the loader registered under id 0.
     */
    private void showProgressbar(String action) {
        if (dialog == null) {
            dialog = new CreatedProgressDialog(OssSettingActivity.this, new CreatedProgressDialog.OnNegetiveButtonClicklistener() {
                @Override
                public void onClick() {
                    //窗口被取消
                    if (mService != null) {
                        mService.cancelTask();
                    }
                    //取消okdownload下载
                    OkDownload.getInstance().pauseAll();
                    if (mService != null) {
                        mService.cancelTask();
                    }
                    //取消smb、ftp的上传下载
                    Loader<Bundle> loder = getSupportLoaderManager().getLoader(0);
                    if (loder != null) {
                        getSupportLoaderManager().getLoader(0).cancelLoad();
                    }
                }
            }).Builder();
        }
        dialog.setProgress(0);
        dialog.setActionName(action);
        dialog.setButtonString(getStr(R.string.cancel));
        dialog.show();
    }

    /**
     * Registers a backup's download URL with the server's updateSyncUrl endpoint. The sign value
     * is the phone number joined with the same timestamp that is sent as time, XXTEA-encrypted
     * with SIGN_KEY as Base64, so both come from one NowTime call.
     */
    private void postUrl(String url) {
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this, "user_phone", "");
        String cCode = (String) PrefrenceUtils.get(mContext, "country_code", "");
        String shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
        String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        String v = XXTEA.encryptToBase64String(mobile + time, SIGN_KEY);
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/updateSyncUrl")
                .params("ccode", cCode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time", time)
                .params("shortNo", shortNo)
                .params("loginDev", loginDev)
                .params("syncUrl", url)
                .params("sign", v)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("---------" + response.body());
                        try {
                            JSONObject jsonUpdate = new JSONObject(response.body());
                            boolean success_update = jsonUpdate.getBoolean("success");
                            //100表示其他设备登录，需要退出当前帐号
                            if (!success_update) {
                                // Only code 100 acts: it clears local data, shows a warning and
                                // posts a sticky login_out message so that subscribers registering
                                // later still get it; other failure codes are only logged by the
                                // response print.
                                int code = jsonUpdate.getInt("code");
                                if (code == 100) {
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.warning(mContext, getStr(R.string.login_accent_err)).show();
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
                    }
                });
    }

    /**
     * Asks getSyncUrl for the URL stored by the last backup, signed the same way as postUrl; an
     * empty data value or the text "null" means there is nothing to restore.
     */
    private void getUrl() {
        showLoading();
        long time = NowTime.now();
        String mobile = (String) PrefrenceUtils.get(this, "user_phone", "");
        String cCode = (String) PrefrenceUtils.get(mContext, "country_code", "");
        String shortNo = (String) PrefrenceUtils.get(mContext, "shortNo", "");
        String loginDev = (String) PrefrenceUtils.get(mContext, "user_uuid", "");
        String v = XXTEA.encryptToBase64String(mobile + time, SIGN_KEY);
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/user/getSyncUrl")
                .params("ccode", cCode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("mobile", mobile)
                .params("time", time)
                .params("shortNo", shortNo)
                .params("loginDev", loginDev)
                .params("sign", v)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("---------" + response.body());
                        // The loading spinner is hidden before parsing, so it goes away on every
                        // response path, including a JSON error.
                        hideLoading();

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean success_update = jsonObject.getBoolean("success");
                            //100表示其他设备登录，需要退出当前帐号
                            if (success_update) {
                                String url = jsonObject.optString("data");
                                if (StringUtils.isEmpty(url) | url.equals("null")) {
                                    Toasty.warning(mContext, getStr(R.string.recover_fail)).show();

                                } else {
                                    // The progress dialog must exist before the download starts,
                                    // because the download and loader callbacks update and dismiss
                                    // it.
                                    showProgressbar(getString(R.string.restore));
                                    //开始下载
                                    downLoadOssSettingFile(url);
                                }
                            } else {
                                int code = jsonObject.getInt("code");
                                if (code == 100) {
                                    FileUtils.logoutDeleteData(mContext);
                                    Toasty.warning(mContext, getStr(R.string.login_accent_err)).show();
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


    /**
     * Refreshes the list and re-pings on result codes 1001 to 1003 regardless of request code; any
     * other result leaves the list unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果代码
        switch (resultCode) {
            case 1001: //编辑
            case 1002://editsmb
            case 1003: //edtitftp
                freshListData();
                new PingAsyncTask().execute();
                break;
        }
    }

    /**
     * Receives OSS upload callbacks for backups; its two download callbacks do nothing, since
     * restores in this activity use FileLoader or OkDownload.
     */
    private class MyOssListener implements UIDisplayer.OssListener {

        @Override
        public void onUploadComplete(String message) {
            // message is the uploaded file's URL, and it is registered through postUrl exactly as
            // in the loader upload path.
            TLog.d("------返回的url:" + message);
            postUrl(message);
            dialog.setProgress(100);
            dialog.showFinishBtn(true);
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dissmiss();
                }
            }, 1000);
        }

        @Override
        public void onUploadProgress(int progress) {
            dialog.setProgress(progress);
        }

        @Override
        public void onUploadFail(String message) {
            dialog.dissmiss();
        }

        @Override
        public void onDownComplete(File outFile) {

        }

        @Override
        public void onDownFail(String errorMsg) {

        }
    }

    /**
     * Holds one row's views: the name, ping time, the check mark for the active server and the
     * swipe actions for edit and delete.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private RelativeLayout layout;
        private ImageView check;
        private FrameLayout delete_layout;
        private SwipeLayout swipeLayout;
        private FrameLayout edit_layout;
        private TextView tv_time;


        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.name);
            layout = itemView.findViewById(R.id.layout);
            check = itemView.findViewById(R.id.check);
            delete_layout = itemView.findViewById(R.id.delete_layout);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            edit_layout = itemView.findViewById(R.id.edit_layout);
            tv_time = itemView.findViewById(R.id.time);
        }
    }

    /**
     * Adapter over the activity's list field, with the latest ping results kept apart in pinglist
     * and matched to rows by mid; the item manager tracks which swipe layouts are open.
     */
    class OssSettingAdapter extends RecyclerSwipeAdapter<MyViewHolder> {
        private List<PingResult> pinglist = new ArrayList<>();
        private SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

        public void cloceSwipe() {
            mItemManger.closeAllItems();
        }

        /**
         * Counts only layouts the manager lists whose status is Open, so one that is listed but
         * closed or mid-swipe is not counted.
         */
        public int getOpenSize() {
            int count = 0;
            for (int i = 0; i < mItemManger.getOpenLayouts().size(); i++) {
                if (mItemManger.getOpenLayouts().get(i).getOpenStatus() == SwipeLayout.Status.Open) {
                    count++;
                }
            }
            return count;
        }

        /**
         * Replaces all ping results at once and rebinds every row so the new times show.
         */
        public void refreshPingListData(List<PingResult> pingresult) {
            pinglist.clear();
            pinglist.addAll(pingresult);
            notifyDataSetChanged();
        }

        public OssSettingAdapter() {
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oss_setting_adapter_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Binding through the manager keeps each recycled row's swipe state matched to its
            // position.
            mItemManger.bindView(holder.itemView, position);
            //名字，图片，
            final CloudBean bean = list.get(position);
            TLog.e("-----------TYPE:" + bean.getType());
            // INVISIBLE keeps the check mark's space reserved, so chosen and unchosen rows lay out
            // the same.
            if (bean.isChoose()) {
                holder.check.setVisibility(View.VISIBLE);
            } else {
                holder.check.setVisibility(View.INVISIBLE);
            }
            // Row 0 cannot be swiped, so the default storage can be neither edited nor deleted.
            // When its nick name is the stored default label, that label is shown only for a ZH
            // language and "Default" otherwise.
            if (position == 0) {
                holder.swipeLayout.setSwipeEnabled(false);
                if (bean.getNick_name().equals("默认")) {
                    String country_code = Locale.getDefault().getLanguage().toUpperCase();
                    if (country_code.equals("ZH")) {
                        holder.tv_name.setText(bean.getNick_name());
                    } else {
                        holder.tv_name.setText("Default");
                    }
                }
            } else {
                holder.tv_name.setText(bean.getNick_name());
            }
            // A time appears only for a result without error; otherwise the time text is left
            // unchanged.
            PingResult result = findPingResult(bean.getMid());
            if (result != null && !result.hasError()) {
                holder.tv_time.setText((int) result.timeTaken + "ms");
            }
            // Editing opens the editor that matches the row type and passes the row as JSON; smb
            // and smbj share one editor, which is told the exact type.
            holder.edit_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloceSwipe();
                    if (bean.getType().equals("oss")) {
                        Intent intent = new Intent(mContext, EditOssCloudActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("CloudBean", new Gson().toJson(bean));
                        startActivityForResult(intent, 10024);
                    } else if (bean.getType().equals("smb") | bean.getType().equals("smbj")) {
                        Intent intent = new Intent(mContext, EditSmbCloudActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("CloudBean", new Gson().toJson(bean));
                        intent.putExtra("ossType", bean.getType());
                        startActivityForResult(intent, 10026);
                    } else if (bean.getType().equals("ftp")) {
                        Intent intent = new Intent(mContext, EditFtpCloudActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("CloudBean", new Gson().toJson(bean));
                        startActivityForResult(intent, 10028);
                    } else if (bean.getType().equals("sftp")) {
                        Intent intent = new Intent(mContext, EditSftpCloudActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("CloudBean", new Gson().toJson(bean));
                        startActivityForResult(intent, 10032);
                    } else if (bean.getType().equals("s3")) {
                        Intent intent = new Intent(mContext, EditS3CloudActivity.class);
                        intent.putExtra("type", "edit");
                        intent.putExtra("CloudBean", new Gson().toJson(bean));
                        startActivityForResult(intent, 10030);
                    }
                }
            });

            //删除
            holder.delete_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloceSwipe();
                    //判断是否是当前选中的服务
                    String myPoint = (String) Login_sp.get(mContext, "ali_endPoint", "");
                    EndPoint endPoint = new Gson().fromJson(myPoint, EndPoint.class);
                    //如果是当前选中的服务
                    if (null != endPoint) {
                        if (endPoint.getMid().equals(bean.getMid())) {
                            //改为选中默认服务
                            list.get(0).setChoose(true);
                            CloudBeanHelper.getInstance().updataContacts(list.get(0).getMid(), list.get(0));
                            notifyItemChanged(0);
                            EndPoint masterAddress = new EndPoint();
                            masterAddress.setEndpoint(list.get(0).getEndPoint());
                            masterAddress.setBucketName(list.get(0).getBucketName());
                            masterAddress.setType(list.get(0).getType());
                            masterAddress.setAccessKeyId(list.get(0).getAccess_key());
                            masterAddress.setAccessKeySecret(list.get(0).getAccess_secret());
                            masterAddress.setMid(list.get(0).getMid());
                            String string = new Gson().toJson(masterAddress);
                            Login_sp.put(mContext, "ali_endPoint", string);
                            OssClientUtils.getInstance().init(masterAddress, mContext);
                        }
                    }
                    // position was captured when the row was bound; notifyItemRangeChanged rebinds
                    // the later rows so that their listeners capture their new positions.
                    list.remove(bean);
                    //删除云盘
                    CloudBeanHelper.getInstance().delete(bean.getMid());
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, list.size() - position);
                }
            });

            //切换云盘
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cloceSwipe();
                    showLoading();
                    //oss直接检测可用性，其他类型通过FileLoader检测
                    if (bean.getType().equals("oss") | bean.getType().equals("server")) {
                        TLog.e("-----OSS 检测");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initOSS(bean, position);
                            }
                        }).start();
                    } else if (bean.getType().equals("ftp")) {
                        initAndVerifyOss(bean, position);
                    } else if (bean.getType().equals("smb")) {
                        initAndVerifyOss(bean, position);
                    } else if (bean.getType().equals("smbj")) {
                        initAndVerifyOss(bean, position);
                    } else if (bean.getType().equals("sftp") || bean.getType().equals("s3")) {
                        initAndVerifyOss(bean, position);
                    }
                }
            });

        }

        /**
         * Makes the row at position the only chosen one. That row, matched by reference, is marked
         * and saved, and its fields, with credentials still encrypted and the port included,
         * become the JSON under ali_endPoint and reinitialise the client. Every other row is
         * unmarked, has its isChoose column reset to default and is saved.
         */
        public void refreshData(int position) {
            final CloudBean bean = list.get(position);
            for (CloudBean cb : list) {
                if (cb == bean) {
                    //对当前item显示钩子,并设置数据库
                    bean.setChoose(true);
                    CloudBeanHelper.getInstance().updataContacts(bean.getMid(), bean);
                    //设置可用
                    EndPoint endPoint = new EndPoint();
                    endPoint.setAccessKeyId(bean.getAccess_key());
                    endPoint.setAccessKeySecret(bean.getAccess_secret());
                    endPoint.setBucketName(bean.getBucketName());
                    endPoint.setType(bean.getType());
                    endPoint.setEndpoint(bean.getEndPoint());
                    endPoint.setMid(bean.getMid());
                    endPoint.setPort(bean.getPort());
                    //存入SP,替换老的EndPoint
                    String ep = new Gson().toJson(endPoint);
                    Login_sp.put(mContext, "ali_endPoint", ep);
                    //重新初始化aliyunOss
                    OssClientUtils.getInstance().init(endPoint, mContext);
                } else {
                    cb.setChoose(false);
                    cb.setToDefault("isChoose");
                    CloudBeanHelper.getInstance().updataContacts(cb.getMid(), cb);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Linear search by mid that keeps the last match; it returns null when the row was not
         * pinged or its host could not be resolved.
         */
        private PingResult findPingResult(String matchId) {
            PingResult pingResult = null;
            for (int i = 0; i < pinglist.size(); i++) {
                if (pinglist.get(i).getMatchUid().equals(matchId)) {
                    pingResult = pinglist.get(i);
                }
            }
            return pingResult;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_layout;
        }
    }

    //正在初始化oss
    final void initOSS(CloudBean bean, int position) {
        final String accessKeyId = XXTEA.decryptBase64StringToString(bean.getAccess_key(), CREDENTIAL_KEY);
        final String accessKeySecret = XXTEA.decryptBase64StringToString(bean.getAccess_secret(), CREDENTIAL_KEY);
        // Requests are signed locally with the decrypted secret through the custom signer, so no
        // token service is involved.
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return OSSUtils.sign(accessKeyId, accessKeySecret, content);
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss;
        try {
            oss = new OSSClient(OssSettingActivity.this, bean.getEndPoint(), credentialProvider, conf);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    Toasty.error(OssSettingActivity.this, getStr(R.string.init_server_defalt)).show();
                }
            });
            return;
        }
        oss.asyncGetBucketInfo(new GetBucketInfoRequest(bean.getBucketName().toString()), new OSSCompletedCallback<GetBucketInfoRequest, GetBucketInfoResult>() {


            @Override
            public void onSuccess(GetBucketInfoRequest request, GetBucketInfoResult result) {
                OSSLog.logInfo("code: " + result.getStatusCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        //显示正常
                        adapter.refreshData(position);
                    }
                });
            }

            @Override
            public void onFailure(GetBucketInfoRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toasty.error(OssSettingActivity.this, getStr(R.string.init_server_defalt)).show();
                    }
                });


            }
        });
    }

    //连接smb，ftp
    final void initAndVerifyOss(CloudBean bean, int position) {
        showLoading();
        //创建endPoint
        Bundle bundle = new Bundle();
        bundle.putString("serverType", bean.getType());
        bundle.putInt("action", 0);
        bundle.putInt("position", position);
        //解码
        String userName = XXTEA.decryptBase64StringToString(bean.getAccess_key(), CREDENTIAL_KEY);
        String password = XXTEA.decryptBase64StringToString(bean.getAccess_secret(), CREDENTIAL_KEY);
        EndPoint point = new EndPoint();
        point.setAccessKeyId(userName);
        point.setAccessKeySecret(password);
        point.setBucketName(bean.getBucketName());
        point.setType(bean.getType());
        point.setEndpoint(bean.getEndPoint());
        point.setMid(bean.getMid());
        point.setPort(bean.getPort());
        loadFileLoader(point, bundle);
    }

    /**
     * Pings the host of each row in the background and passes the results to the adapter.
     */
    private class PingAsyncTask extends AsyncTask<String, Integer, List<PingResult>> {
        private List<PingResult> pingResultList;
        private List<CloudBean> beans;

        public PingAsyncTask() {
            pingResultList = new ArrayList<PingResult>();
            // Copies the list at construction, so rows added or removed later do not affect a ping
            // already running.
            beans = new ArrayList<CloudBean>(list);
        }

        @Override
        protected List<PingResult> doInBackground(String... params) {
            for (int i = 0; i < beans.size(); i++) {
                PingResult pingResult = null;
                CloudBean bean = beans.get(i);
                String ip_attached = bean.getEndPoint();
                TLog.e("-----原ip地址：" + ip_attached);
                // The filebase S3 endpoint gets a fixed result with an error set instead of a real
                // ping, so its row shows no time.
                if (ip_attached.equals("https://s3.filebase.com")) {
                    pingResult = new PingResult();
                    pingResult.setMatchUid(bean.getMid());
                    pingResult.timeTaken = -1;
                    pingResult.error = "can't ping ";
                } else {
                    if (ip_attached.contains("http://")) {
                        ip_attached = ip_attached.substring(7);
                    } else if (ip_attached.contains("https://")) {
                        ip_attached = ip_attached.substring(8);
                    }
                    TLog.e("-----新ip地址：" + ip_attached);
                    try {
                        // Each host is given at most 1000 ms; a host that cannot be resolved is
                        // skipped with no result, so its row shows no time.
                        pingResult = Ping.onAddress(ip_attached).setTimeOutMillis(1000).doPing();
                    } catch (UnknownHostException e) {
                        TLog.e("----ping错误：" + e.getLocalizedMessage());
                        continue;
                    }
                    pingResult.setMatchUid(bean.getMid());
                }
                pingResultList.add(pingResult);
            }
            return pingResultList;
        }

        @Override
        protected void onPostExecute(List<PingResult> aVoid) {
            super.onPostExecute(aVoid);
            // Empty results leave the previous ping data in place, and results that arrive after
            // the activity is destroyed are dropped.
            if (null != aVoid && aVoid.size() > 0) {
                if (!isDestroyed()) {
                    adapter.refreshPingListData(aVoid);
                }
            }
        }
    }

    /**
     * Removes any HTTP download task still registered and clears the cache folder used by backup
     * and restore.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!StringUtils.isEmpty(mtag)) {
            OkDownload.getInstance().removeTask(mtag);
        }
        if (null != appPaths) {
            FileUtils.deleteTemplates(appPaths.getCacheDirFile().getAbsolutePath());
        }
    }

    public interface OnItemLickListener {
        void onItemClick(int position);
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_oss_setting;
    }
}
