/*
 * Reports the result of the asynchronous bucket-info request from EditOssCloudActivity back on the
 * UI thread. A success saves the entry at once through VerifiedSaveRunnable, and a failure asks
 * the user through VerifyFailRunnable's dialog.
 */
package com.dalnoto.iui;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetBucketInfoRequest;
import com.alibaba.sdk.android.oss.model.GetBucketInfoResult;

class BucketInfoCallback implements OSSCompletedCallback<GetBucketInfoRequest, GetBucketInfoResult> {
    final EditOssCloudActivity activity;
    /**
     * True when a new entry is being added and false when one is edited; the runnables and
     * listeners read it to choose create() or edite().
     */
    final boolean iscreated;

    BucketInfoCallback(EditOssCloudActivity activity, boolean iscreated) {
        this.activity = activity;
        this.iscreated = iscreated;
    }

    @Override
    public void onSuccess(GetBucketInfoRequest request, GetBucketInfoResult result) {
        // The status code is only logged, so any answer that reaches onSuccess counts as a passed
        // check.
        String code = result.getStatusCode() + "";
        OSSLog.logInfo("code: " + code);
        // 切回UI线程保存
        activity.runOnUiThread(new VerifiedSaveRunnable(this));
    }

    @Override
    public void onFailure(GetBucketInfoRequest request, ClientException clientException,
                          ServiceException serviceException) {
        // 切回UI线程弹出提示框
        activity.runOnUiThread(new VerifyFailRunnable(this));
    }
}
