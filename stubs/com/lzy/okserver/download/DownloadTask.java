/* Stand-in for OkServer's com.lzy.okserver.download.DownloadTask (OkServer is not served): one file downloaded with OkHttp. */
package com.lzy.okserver.download;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Callback {
    /** At most one onProgress per this many ms, as OkServer does. */
    private static final long REFRESH_MS = 300;
    private final Progress progress = new Progress();
    private final Map<Object, DownloadListener> listeners = new ConcurrentHashMap<>();
    private Call call;

    public DownloadTask(String tag, String url) {
        progress.tag = tag;
        progress.url = url;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        listeners.put(listener.tag, listener);
        return this;
    }

    /** OkServer keeps tasks in its database for later resumption; here the task lives while its tag is known. */
    public DownloadTask save() {
        return this;
    }

    /** Downloads the URL into folder/fileName unless already under way. */
    public synchronized void start() {
        if (progress.status == Progress.LOADING) return;
        progress.status = Progress.LOADING;
        progress.exception = null;
        // Each start writes the file again from its first byte. OkServer instead resumes a paused
        // download from the bytes already saved, by sending a Range header.
        progress.currentSize = 0;
        progress.fraction = 0;
        try {
            if (progress.folder == null) progress.folder = new File(Environment.getExternalStorageDirectory(), "download").getPath();
            if (progress.fileName == null) {
                // A missing file name is taken only from the last URL path segment here. OkServer
                // takes it from the response's Content-Disposition header first, and falls back to
                // the URL.
                List<String> segments = HttpUrl.get(progress.url).pathSegments();
                String last = segments.get(segments.size() - 1);
                progress.fileName = last.isEmpty() ? "download" : last;
            }
            progress.filePath = new File(progress.folder, progress.fileName).getPath();
            post(l -> l.onStart(progress));
            call = OkGo.client().newCall(new Request.Builder().url(progress.url).tag(progress.tag).build());
            call.enqueue(this);
        } catch (RuntimeException e) {
            fail(e);
        }
    }

    public synchronized void pause() {
        if (progress.status == Progress.LOADING) progress.status = Progress.PAUSE;
        if (call != null) call.cancel();
    }

    /** Stops the download and tells the listeners; the file already written stays. */
    public void remove() {
        pause();
        post(l -> l.onRemove(progress));
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (!call.isCanceled()) fail(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code());
            File file = new File(progress.filePath);
            File folder = file.getParentFile();
            if (folder != null && !folder.isDirectory() && !folder.mkdirs()) throw new IOException("cannot make " + folder);
            progress.totalSize = response.body().contentLength();
            long shown = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                    long now = System.currentTimeMillis();
                    if (now - shown >= REFRESH_MS) {
                        shown = now;
                        post(l -> l.onProgress(progress));
                    }
                }
            }
            progress.fraction = 1;
            progress.status = Progress.FINISH;
            post(l -> l.onProgress(progress));
            post(l -> l.onFinish(file, progress));
        } catch (IOException e) {
            if (!call.isCanceled()) fail(e);
        } finally {
            response.close();
        }
    }

    private void fail(Throwable e) {
        progress.status = Progress.ERROR;
        progress.exception = e;
        post(l -> l.onError(progress));
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(Event event) {
        OkGo.runOnUiThread(() -> {
            for (DownloadListener l : new ArrayList<>(listeners.values())) event.send(l);
        });
    }
}
