/* Stand-in for OkServer's com.lzy.okserver.OkUpload (OkServer is not served): the app's upload tasks, by tag. */
package com.lzy.okserver;

import com.lzy.okserver.upload.UploadTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OkUpload {
    private static final OkUpload INSTANCE = new OkUpload();
    private final Map<String, UploadTask<?>> tasks = new ConcurrentHashMap<>();

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    public void removeTask(String tag) {
        tasks.remove(tag);
    }
}
