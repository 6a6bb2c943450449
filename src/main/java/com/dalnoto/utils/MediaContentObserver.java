/*
 * Listens for changes under one media URI and, on each notification, reads only the newest image
 * row. It reports that row through IDataCallBack when the image is exactly 600x600 and its key is
 * not yet recorded. onChange passes the URI to handleMediaContentChange, which reads the path,
 * size and DATE_ADDED, and decodes the file when the stored size is below 1. handleMediaRowData
 * then waits about 600 ms, drops paths containing "dalnoto", and checks HistoryHelper with
 * DATE_ADDED as a string key, so a known key never fires the callback again.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;

import com.dalnoto.data.HistoryHelper;

/**
 * 检测是否有图片生成
 */

public class MediaContentObserver extends ContentObserver {
    /**
     * MediaStore gives DATE_ADDED in seconds, so the history keys this class writes are second
     * counts.
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED,
    };
    private String TAG = "demo";
    private Uri mContentUri;
    private Context context;
    private IDataCallBack listener;

    /**
     * The handler picks the thread onChange runs on, and each qualifying change blocks that thread
     * for about 600 ms.
     */
    public MediaContentObserver(Uri mContentUri, Handler handler, Context context, IDataCallBack listener) {
        super(handler);
        this.mContentUri = mContentUri;
        this.context = context;
        this.listener = listener;
        Log.d(TAG,"----------注册观察者");
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Log.d(TAG,"----------onchange "+ mContentUri.toString());
        handleMediaContentChange(mContentUri);
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;

        // Rows are sorted newest first by DATE_ADDED and only the first row is read.
        try {
            //数据改变时查询数据库中最后一条数据
            cursor = context.getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null) {
                TLog.d("---------cursor==null");
                return;
            }
            // An empty table ends here with no callback.
            if (!cursor.moveToFirst()) {
                TLog.d("---------!cursor.moveToFirst()");
                return;
            }
            // 获取各列的索引
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED);
            // A missing WIDTH or HEIGHT column throws here, and the catch below prints it, so
            // nothing is reported.
            int widthIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.HEIGHT);

            //获取行数据
            int  w=cursor.getInt(widthIndex);
            int  h=cursor.getInt(heightIndex);
            TLog.d("图库的宽高 w:"+w+" h:"+h);
            String data = cursor.getString(dataIndex);
            long dateAdded = cursor.getLong(dateIndex);
            TLog.d("data="+data);
            //cursor中的宽高无效时从图片文件中读取
            if(w<1 || h<1){
                 // If decodeFile returns null, getWidth throws and the catch below swallows it.
                 Bitmap mbitmap = BitmapFactory.decodeFile(data);
                 w = mbitmap.getWidth();
                 h = mbitmap.getHeight();
                mbitmap.recycle();
                TLog.d("@@图库的宽高 w:"+w+" h:"+h);
            }
            //只处理600x600的图片
            if (w==h && w==600) {
                this.handleMediaRowData(data, dateAdded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            //别忘记关闭cursor
            if (cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String data, long dateAdded) {
        long tempSum = 0;
        // The loop runs six times (tempSum 0 through 500), giving about 600 ms of delay; an
        // interrupt is only printed and the wait goes on.
        while (tempSum <= 500) {
            tempSum += 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        //图片路径中包含encrygram的不处理
        if(isSealCodePic(data)){
            return;
        }
        // An empty history takes the first key outright; later images go through has(), so only an
        // unseen key reaches the callback.
        if (HistoryHelper.getInstance().findAllRecord().size() < 1) {
            HistoryHelper.getInstance().insertHistory("pic", String.valueOf(dateAdded));
            //接口回调
            listener.callback(data,dateAdded);
            Log.d(TAG, "新插入数据库" + data + " " + dateAdded);

        } else {
            boolean res = HistoryHelper.getInstance().has(String.valueOf(dateAdded));
            if (!res) {
                HistoryHelper.getInstance().updataHistory("pic", String.valueOf(dateAdded));
                //接口回调
                listener.callback(data,dateAdded);

                Log.e(TAG, "更新数据库" + data + " " + dateAdded);
            }
        }
    }
    private boolean isSealCodePic(String path){
        if(path==null){
            return false;
        }
        // Lower-casing makes the match case-insensitive, so "/sdcard/DalNoto/a.jpg" is skipped.
        if(path.toLowerCase().contains("dalnoto")){
            return true;
        }
        return false;
    }

    public interface IDataCallBack{
        public void callback(String path,long date);
    }

}
