/* Stand-in for OkGo's com.lzy.okgo.request.PostRequest (OkGo is not served): a form POST sent with OkHttp. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Sends only string form fields, with no headers, files, JSON body, caching or retries, and calls
 * just onSuccess or onError, with no onStart or onFinish such as OkGo's callbacks get.
 */
public class PostRequest<T> {
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** A later value for the same key replaces the earlier one; a null value is left out. */
    public PostRequest<T> params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return this;
    }

    public PostRequest<T> params(String key, long value) {
        return params(key, String.valueOf(value));
    }

    /** Sends the form in the background; the callback gets the answer's body, or the failure, on the main thread. */
    public void execute(StringCallback callback) {
        try {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
            OkGo.client().newCall(request).enqueue(new Answer(callback));
        } catch (RuntimeException e) {
            OkGo.runOnUiThread(() -> callback.onError(Response.error(e)));
        }
    }

    private static class Answer implements Callback {
        private final StringCallback callback;

        Answer(StringCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled()) OkGo.runOnUiThread(() -> callback.onError(Response.error(e)));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                String body = response.body() == null ? null : response.body().string();
                int code = response.code();
                if (response.isSuccessful()) {
                    OkGo.runOnUiThread(() -> callback.onSuccess(Response.success(body)));
                } else {
                    IOException e = new IOException("HTTP " + code + " " + response.message());
                    OkGo.runOnUiThread(() -> callback.onError(Response.error(e)));
                }
            } catch (IOException e) {
                onFailure(call, e);
            } finally {
                response.close();
            }
        }
    }
}
