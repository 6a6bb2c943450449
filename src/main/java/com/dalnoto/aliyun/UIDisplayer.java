/*
 * Carries OSS download and upload outcomes from any thread to the main thread. Each public method
 * posts a Message with a code and a payload to a Handler on the main looper, and its handleMessage
 * calls the matching OssListener method there, so listener code may touch views. Messages are
 * handled in the order they are posted.
 */
package com.dalnoto.aliyun;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnoto.utils.TLog;

import java.io.File;

/**
 * 主线程显示通知
 */
public class UIDisplayer {
    private static final int DOWNLOAD_OK = 1;
    private static final int DOWNLOAD_FAIL = 2;
    private static final int UPLOAD_OK = 3;
    private static final int UPLOAD_FAIL = 4;
    private static final int UPDATE_PROGRESS = 5;
    private static final int DISPLAY_IMAGE = 6;
    private static final int DISPLAY_INFO = 7;
    private static final int SETTING_OK = 88;

    private Activity context;
    private Handler handler;
    
    //回调接口
    public interface OssListener {
        void onDownComplete(File localFile);
        void onUploadComplete(String url);
        void onDownFail(String err);
        void onUploadFail(String err);
        void onUploadProgress(int progress);
    }
    
    public UIDisplayer(Activity context, final OssListener listener){
        this.context = context;
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // builds this object.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The cast of msg.obj must match what the sender posted: a File for DOWNLOAD_OK, a
                // String for the failure codes, UPLOAD_OK and DISPLAY_INFO, and a Bitmap for
                // DISPLAY_IMAGE.
                switch (msg.what) {
                    case DOWNLOAD_OK:
                        File localFile = (File) msg.obj;
                        listener.onDownComplete(localFile);
                        break;
                    // This code, DISPLAY_IMAGE and DISPLAY_INFO call no listener method.
                    case SETTING_OK:
                        break;
                    case DOWNLOAD_FAIL:
                        String dowErr = (String) msg.obj;
                        listener.onDownFail(dowErr);
                        break;
                    case UPLOAD_OK:
                        String resultUrl = (String) msg.obj;
                        listener.onUploadComplete(resultUrl);
                        break;
                    case UPLOAD_FAIL:
                        String errorInfo = (String) msg.obj;
                        listener.onUploadFail(errorInfo);
                        break;
                    case UPDATE_PROGRESS:
                        TLog.e("-----------------进度："+msg.arg1);
                        int progress = msg.arg1;
                        listener.onUploadProgress(progress);
                        break;
                    case DISPLAY_IMAGE:
                        Bitmap img = (Bitmap) msg.obj;
                        break;
                    case DISPLAY_INFO:
                        String info = (String) msg.obj;
                        break;
                }
            }
        };
    }
    

    
    /* 传递消息方法 */
    
    public void downloadComplete(File local){
        handler.obtainMessage(DOWNLOAD_OK, local).sendToTarget();
    }
    
    public void settingOK(){
        handler.obtainMessage(SETTING_OK).sendToTarget();
    }
    
    public void downloadFail(String err){
        handler.obtainMessage(DOWNLOAD_FAIL, err).sendToTarget();
    }

    public void uploadComplete(String result){
        handler.obtainMessage(UPLOAD_OK, result).sendToTarget();
    }

    public void uploadFail(String err){
        handler.obtainMessage(UPLOAD_FAIL, err).sendToTarget();
    }

    /**
     * Clamps the value to 0..100 before posting, so 130 becomes 100 and -5 becomes 0.
     * handleMessage reads the value from arg1, while obj also carries the boxed number.
     */
    public void updateProgress(int progress){
        if (progress > 100){
            progress = 100;
        }else if(progress < 0){
            progress = 0;
        }
        Message message = handler.obtainMessage(UPDATE_PROGRESS, progress);
        message.arg1 = progress;
        message.sendToTarget();
    }

    public void displayInfo(String info){
        handler.obtainMessage(DISPLAY_INFO, info).sendToTarget();
    }
}
