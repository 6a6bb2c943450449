package com.dalnoto.aliyun;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dalnoto.utils.TLog;

/**
 * Uploads a local file to an OSS bucket and reports progress, the object's public URL or the
 * failure to the UIDisplayer (which hands them to its OssListener on the main thread).
 */
public class OssService {
    private final OSS oss;
    private String bucketName;
    private final UIDisplayer displayer;
    private OSSAsyncTask<PutObjectResult> task;

    public OssService(OSS oss, String bucketName, UIDisplayer displayer) {
        this.oss = oss;
        this.bucketName = bucketName;
        this.displayer = displayer;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    /**
     * Puts the file at localFile into bucket under objectName. The last argument is passed as false
     * by every caller; nothing in the code gives it a use.
     */
    public void lookupLife(String bucket, String objectName, String localFile, boolean flag) {
        if (oss == null) {
            displayer.uploadFail("OSS client not ready");
            return;
        }
        final String targetBucket = bucket != null ? bucket : bucketName;
        PutObjectRequest put = new PutObjectRequest(targetBucket, objectName, localFile);
        put.setProgressCallback((request, currentSize, totalSize) -> {
            if (totalSize > 0) {
                displayer.updateProgress((int) (currentSize * 100 / totalSize));
            }
        });
        task = oss.asyncPutObject(put, new PutCallback(targetBucket));
    }

    public void cancelTask() {
        if (task != null && !task.isCompleted()) {
            task.cancel();
        }
    }

    private class PutCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        private final String bucket;

        PutCallback(String bucket) {
            this.bucket = bucket;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            displayer.uploadComplete(oss.presignPublicObjectURL(bucket, request.getObjectKey()));
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            String err = serviceException != null ? serviceException.getRawMessage()
                    : clientException != null ? clientException.getMessage() : "upload failed";
            TLog.e("OSS upload failed: " + err);
            displayer.uploadFail(err);
        }
    }
}
