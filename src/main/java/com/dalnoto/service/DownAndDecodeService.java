/*
 * Fetches shared files from message-history records not yet downloaded and hands each finished
 * file to DecodeMaster. Each start command dispatches every pending record by URL scheme. smb,
 * smbj, ftp and sftp URLs are parsed into an EndPoint and packed with the record into a Bundle.
 * That Bundle runs through the single FileLoader, whose result returns in onLoadComplete. http
 * URLs go to OkDownload instead and are decoded in its onFinish. The loader is registered in
 * onCreate and cancelled and stopped in onDestroy.
 */
package com.dalnoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.Loader;

import com.dalnoto.AppPaths;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.data.data.MsgHistory;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.server.FileLoader;
import com.dalnoto.server.smb.StrUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.util.List;

/**
 * @Description: 下载、解密服务
 */
public class DownAndDecodeService extends Service implements Loader.OnLoadCompleteListener {

    /**
     * A single loader serves every record; each loadFileLoader call sets a fresh bundle on this
     * same object and starts it.
     */
    private FileLoader loader;
    private AppPaths appPaths;

    @Override
    public void onCreate() {
        super.onCreate();
        loader = new FileLoader(DownAndDecodeService.this, null);
        // Registered under id 2021 so its results arrive in onLoadComplete.
        loader.registerListener(2021, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // down reads appPaths for every cache and history folder, so it is set here before
        // addFileToDownService runs.
        appPaths = new AppPaths();
        TLog.e("--------------------onStartCommand 下载解码服务service");
        //添加到下载服务
        addFileToDownService();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so the service is only reached through startService.
        return null;
    }


    public void addFileToDownService() {
        // Each start queries the pending records again, so a record still in progress from an
        // earlier start is dispatched once more.
        List<MsgHistory> msgHistories = MsgHistoryHelper.getInstance().findShareUnDown();
        TLog.e("--------未下载个数：" + msgHistories.size());
        for (MsgHistory msgHistory : msgHistories) {
            down(msgHistory);
        }
    }

    private void down(MsgHistory msgHistory) {
        String shareUrl = msgHistory.getShareUrl();
        if (StringUtils.isEmpty(shareUrl)) {
            return;
        }
        // "smbj:" does not start with "smb:" and "sftp:" does not start with "ftp:", so each URL
        // takes one branch only. "http" also matches https, and any other scheme is ignored.
        if (shareUrl.startsWith("smb:")) {
            // This StrUtils comes from the smb package import, not the smbj parser used in the
            // next branch.
            EndPoint ep = StrUtils.getSmbjInfo(shareUrl);
            if (ep == null) {
                return;
            }
            Bundle bundle0 = new Bundle();
            bundle0.putString("serverType", "smb");
            bundle0.putString("myUrl", shareUrl);
            bundle0.putInt("action", 2);
            bundle0.putString("id", msgHistory.getMsgId());
            bundle0.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            loadFileLoader(msgHistory, ep, bundle0);
        } else if (shareUrl.startsWith("smbj:")) {
            EndPoint ep = com.dalnoto.server.smbj.StrUtils.getSmbjInfo(shareUrl);
            if (ep == null) {
                return;
            }

            String sharePart = "/" + ep.getBucketName() + "/";
            // The loader receives only the path inside the share, which is everything after the
            // first "/share/" following "//". Example: ".../host:port/pics/a/b.png" with share
            // "pics" gives "a/b.png".
            String treePath = shareUrl.substring(shareUrl.indexOf(sharePart, shareUrl.indexOf("//") + 2)
                    + sharePart.length());
            Bundle bundle0 = new Bundle();
            bundle0.putString("serverType", "smbj");
            bundle0.putString("myUrl", treePath);
            bundle0.putInt("action", 2);
            bundle0.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bundle0.putString("id", msgHistory.getMsgId());

            loadFileLoader(msgHistory, ep, bundle0);
        } else if (shareUrl.startsWith("ftp:")) {
            TLog.e("------FTP URL:" + shareUrl);
            EndPoint ep = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(shareUrl);
            if (ep == null) {
                return;
            }

            Bundle bundle0 = new Bundle();
            bundle0.putString("serverType", "ftp");
            bundle0.putString("myUrl", shareUrl);
            bundle0.putInt("action", 2);
            bundle0.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bundle0.putString("id", msgHistory.getMsgId());
            // For ftp, myUrl keeps the full URL and the parsed bucket name goes separately as
            // remoteFile.
            bundle0.putString("remoteFile", ep.getBucketName());

            loadFileLoader(msgHistory, ep, bundle0);
        }   else if (shareUrl.startsWith("sftp:")) {
            TLog.e("------FTP URL:" + shareUrl);
            // sftp URLs use the same ftp parser and differ only in serverType.
            EndPoint ep = com.dalnoto.server.ftp.StrUtils.getSmbjInfo(shareUrl);
            if (ep == null) {
                return;
            }

            Bundle bundle0 = new Bundle();
            bundle0.putString("serverType", "sftp");
            bundle0.putString("myUrl", shareUrl);
            bundle0.putInt("action", 2);
            bundle0.putString("filePath", appPaths.getCacheDirFile().getAbsolutePath());
            bundle0.putString("id", msgHistory.getMsgId());
            bundle0.putString("remoteFile", ep.getBucketName());

            loadFileLoader(msgHistory, ep, bundle0);
        } else if (shareUrl.startsWith("http")) {
            String msgId = msgHistory.getMsgId();
            // The message id is the OkDownload tag, so one record always maps to one task.
            GetRequest<File> request = OkGo.get(msgHistory.getShareUrl());
            OkDownload.request(msgId, request)
                    .register(new DownloadListener(msgId) {
                        @Override
                        public void onStart(Progress progress) {
                            TLog.e("-------下载任务开始 ：" + tag);
                        }


                        @Override
                        public void onProgress(Progress progress) {

                        }

                        @Override
                        public void onError(Progress progress) {
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            TLog.e("-------下载任务结束：" + tag);
                            // The finished task is removed before decoding. The file is decoded
                            // where it was saved, in the history folder.
                            OkDownload.getInstance().removeTask(msgHistory.getMsgId());
                            DecodeMaster.getInstance().decodeShareImg(
                                    DownAndDecodeService.this.getApplicationContext(), msgHistory, file.getAbsolutePath());
                        }

                        @Override
                        public void onRemove(Progress progress) {
                        }
                    })
                    .folder(appPaths.getHistoryFile().getAbsolutePath()) //保存路径
                    .save()
                    .start();

        }
    }

    public void loadFileLoader(MsgHistory msgHistory, EndPoint ep, Bundle bundle0) {
        // Adds the connection fields shared by the loader-based branches. The port is set only
        // when non-empty, and Integer.valueOf throws NumberFormatException on non-numeric text.
        bundle0.putString("ip", ep.getEndpoint());
        bundle0.putString("user", ep.getAccessKeyId());
        bundle0.putString("pass", ep.getAccessKeySecret());
        bundle0.putString("shared", ep.getBucketName());
        //历史文件-消息内容
        bundle0.putSerializable("history", msgHistory);
        if (!StringUtils.isEmpty(ep.getPort())) {
            bundle0.putInt("port", Integer.valueOf(ep.getPort()));
        }
        loader.setBundle(bundle0);
        loader.startLoading();

    }

    @Override
    public void onLoadComplete(@NonNull Loader loader, @Nullable Object data) {
        // A null result and a result with "err" are ignored. Only action 2 with result "true" is
        // decoded, from the returned history record and outFilePath.
        Bundle bundle = (Bundle) data;
        if (bundle != null) {
            if (bundle.containsKey("err")) {
                return;
            }
            if (bundle.getInt("action") == 2) {
                if ("true".equals(bundle.getString("result"))) {
                    String id = bundle.getString("id");
                    MsgHistory msgHistory = (MsgHistory) bundle.getSerializable("history");
                    String outFilePath = bundle.getString("outFilePath");
                    DecodeMaster.getInstance().decodeShareImg(getApplicationContext(), msgHistory, outFilePath);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //订阅处理
        loader.unregisterListener(this);
        // The listener is removed first, so a load cancelled here no longer reaches
        // onLoadComplete.
        loader.cancelLoad();
        loader.stopLoading();
    }
}
