/* Stand-in for OkServer's com.lzy.okserver.OkDownload (OkServer is not served): the app's file downloads, by tag. */
package com.lzy.okserver;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task of this tag: the one already known, else a new one for the request. */
    public static DownloadTask request(String tag, GetRequest<File> request) {
        DownloadTask task = INSTANCE.tasks.get(tag);
        if (task == null) {
            task = new DownloadTask(tag, request.getUrl());
            INSTANCE.tasks.put(tag, task);
        }
        return task;
    }

    /** Stops the task and forgets it; a downloaded file stays. */
    public void removeTask(String tag) {
        DownloadTask task = tasks.remove(tag);
        if (task != null) task.remove();
    }

    public void pauseAll() {
        for (DownloadTask task : new ArrayList<>(tasks.values())) task.pause();
    }
}
