/*
 * Downloads contact avatars listed in the start intent's "myList" extra through OkDownload. Each
 * avatar is saved in the contacts folder, named by the SHA-256 of the user's short number. Tasks
 * are tagged with the short number, and onDestroy removes the tags it recorded.
 */
package com.dalnoto.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.dalnoto.AppPaths;
import com.dalnoto.data.data.MsgUser;
import com.dalnoto.seal.xxtea.Hash;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 用户头像下载服务
 */
public class DownHeaderService extends Service {

    /**
     * Short numbers used as task tags. The list is cleared on each down call, so onDestroy removes
     * only the tasks from the latest start.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private AppPaths appPaths;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.e("--------------------onStartCommand 下载服务service");
        if (intent != null) {
            // The extra is expected to be a serializable List of MsgUser.
            List<MsgUser> users = (List<MsgUser>) intent.getSerializableExtra("myList");
            down(users);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TLog.e("--------------------停止下载服务service");
        for (int i = 0; i < tags.size(); i++) {
            OkDownload.getInstance().removeTask(tags.get(i));
        }
        this.stopSelf();
    }

    private void down(List<MsgUser> users) {
        appPaths = new AppPaths();
        tags.clear();
        // Every user is hashed, but only non-empty URLs starting with "http" are fetched; others
        // are skipped without a task.
        for (int i = 0; i < users.size(); i++) {
            // 用户短号的SHA256作为头像文件名称
            String sha256 = Hash.getSHA256(users.get(i).getShortNo());
            TLog.e("----------加密后的图片名称：" + sha256);
            String userHeaderUrl = users.get(i).getUserHeaderUrl();
            if (!StringUtils.isEmpty(userHeaderUrl) && userHeaderUrl.startsWith("http")) {
                GetRequest<File> request = OkGo.get(userHeaderUrl);
                // The tag is the raw short number and the file name is its hash, so one user
                // always yields the same task id and file name.
                tags.add(users.get(i).getShortNo());
                OkDownload.request(users.get(i).getShortNo(), request)
                        .fileName(sha256)
                        .folder(appPaths.getContactsFile().getAbsolutePath())
                        .save()
                        .start();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
