/*
 * Runs the same newest-image query as MediaContentObserver on demand, returning the path of the
 * newest 600x600 image whose key is not yet in HistoryHelper, or null. The key is DATE_TAKEN in
 * milliseconds, with DATE_ADDED times 1000 as the fallback. Keys written here and by the observer
 * therefore differ in units for the same image. A match blocks the caller for about 600 ms, and
 * any exception yields null.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.dalnoto.data.HistoryHelper;

/**
 * 检测是否有图片生成
 */

public class MeidaPicUtil {
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };

    //查询最新的一张图片，符合条件时返回其路径，否则返回null
    public static String handleMediaContentChange(Uri contentUri, Context context) {
        Cursor cursor = null;
        try {
            //查询数据库中最后一条数据
            cursor = context.getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return null;
            }
            // 获取各列的索引
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // dateAdded holds DATE_TAKEN here (DATE_ADDED in ms when no date taken), while the query
            // sorts by DATE_ADDED; the history key is this value.
            int dateIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            // A missing column gives -1 here; reading index -1 throws, and the method returns null
            // through the catch.
            int widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
            int heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);

            //获取行数据
            int  w=cursor.getInt(widthIndex);
            int  h=cursor.getInt(heightIndex);
            TLog.d("图库的宽高 w:"+w+" h:"+h);
            String data = cursor.getString(dataIndex);
            long dateAdded = cursor.getLong(dateIndex);
            // A missing DATE_TAKEN reads as 0; for example, DATE_ADDED 1500 seconds becomes
            // 1500000 ms.
            if (dateAdded == 0) {
                dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            }
            TLog.d("data="+data);
            //cursor中的宽高无效时从图片文件中读取
            if(w<1 || h<1){
                 // A null bitmap makes getWidth throw into the catch, so the method returns null.
                 Bitmap mbitmap = BitmapFactory.decodeFile(data);
                 w = mbitmap.getWidth();
                 h = mbitmap.getHeight();
                mbitmap.recycle();
                TLog.d("@@图库的宽高 w:"+w+" h:"+h);
            }
            //只处理600x600的图片
            if (w==h && w==600) {
                // Only this path can return a non-null path, and handleMediaRowData may still
                // return null.
                return handleMediaRowData(data, dateAdded,context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            //别忘记关闭cursor
            if (cursor != null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached for images that are not 600x600 and after any caught exception.
        return null;
    }
    private static String handleMediaRowData(String data, long dateAdded, Context context) {
        long tempSum = 0;
        // Six 100 ms sleeps give about 600 ms on the caller's thread before the history check.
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
            return null;
        }
        if (HistoryHelper.getInstance().findAllRecord().size() < 1) {
            HistoryHelper.getInstance().insertHistory("pic", String.valueOf(dateAdded));
            Log.d("demo", "新插入数据库" + data + " " + dateAdded);
            return data;
        } else {
            // A key that has() already knows returns null, so repeated calls for the same image
            // report it once.
            boolean res = HistoryHelper.getInstance().has(String.valueOf(dateAdded));
            if (!res) {
                HistoryHelper.getInstance().updataHistory("pic", String.valueOf(dateAdded));
                Log.e("demo", "更新数据库" + data + " " + dateAdded);
                return data;
            }
        }

        return null;

    }

    private static boolean isSealCodePic(String path){
        if(path==null){
            return false;
        }
        // The match is case-insensitive, so a path containing "dalnoto" in any case returns null
        // above.
        if(path.toLowerCase().contains("dalnoto")){
            return true;
        }
        return false;
    }

}
