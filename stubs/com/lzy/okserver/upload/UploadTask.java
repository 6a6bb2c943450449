/* Stand-in for OkServer's com.lzy.okserver.upload.UploadTask (OkServer is not served): an upload and its listeners. */
package com.lzy.okserver.upload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UploadTask<T> {
    private final Map<Object, UploadListener<T>> listeners = new ConcurrentHashMap<>();

    public UploadTask<T> unRegister(String tag) {
        listeners.remove(tag);
        return this;
    }
}
