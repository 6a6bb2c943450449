/* Stand-in for OkGo's com.lzy.okgo.OkGo (OkGo is not served): HTTP requests made with OkHttp, answered on the main thread. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkGo {
    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final OkGo instance = new OkGo();

    public static OkGo getInstance() {
        return instance;
    }

    /** Cancels the requests sent with this tag; their callbacks are not called. */
    public void cancelTag(Object tag) {
        for (Call call : client().dispatcher().queuedCalls()) if (tag == call.request().tag()) call.cancel();
        for (Call call : client().dispatcher().runningCalls()) if (tag == call.request().tag()) call.cancel();
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /** The one HTTP client of the app's requests and downloads. */
    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        }
        return client;
    }

    /** Runs a callback on the main thread. */
    public static synchronized void runOnUiThread(Runnable runnable) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(runnable);
    }
}
