/*
 * Builds object keys for files stored in OSS, each scoped by the hash of the shortNo value saved
 * in preferences. Attachment and share keys add a yyyyMM folder and a name made of a timestamp to
 * the second plus a random suffix, while user keys keep the caller's file name. timeStamp2Date
 * does the date formatting for the first two.
 */
package com.dalnoto.aliyun;

import android.content.Context;

import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.PrefrenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 自定义阿里云文件命名规则
 */

public class CustomFileNameUtils {
    /**
     * 获取附件类文件命名规则
     *
     * @param type 附件类型
     */
    public static String getAttachFileName(Context context,int type) {
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String year_months = timeStamp2Date(NowTime.now(), "yyyyMM");
        String timeStamp = CustomFileNameUtils.timeStamp2Date(NowTime.now(),null);
        String random = XXTEA.getBitRandom(10);
        // For type 3 the key has the shape attach/3/<shortNo
        // hash>/<yyyyMM>/<yyyyMMddHHmmss>_<random>. String.hashCode can be negative, so the user
        // folder may start with a minus sign.
        String path = "attach/"+type+"/"+shortNo.hashCode()+"/"+year_months+"/"+timeStamp+"_"+random;
        //attach/type/userId/year_month/timeStamp_随机数
        return path;
    }

    /**
     * 获取分享类文件命名规则
     */
    public static String getSharehFileName(Context context) {
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String year_months = timeStamp2Date(NowTime.now(), "yyyyMM");
        String timeStamp = CustomFileNameUtils.timeStamp2Date(NowTime.now(),null);
       String random = XXTEA.getBitRandom(10);
       String path = "share/"+shortNo.hashCode()+"/"+year_months+"/"+timeStamp+"_"+random;
       //share/userId/year_month/timeStamp_随机数
        return path;
    }

    /**
     * 获取用户类文件命名规则
     * @param fileNmae 文件名称
     */
    public static String getUerFileName(Context context, String fileNmae) {
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        // No time or random part is added, so the same shortNo and file name always give the same
        // key.
        String path = "user/"+shortNo.hashCode()+"/"+fileNmae;
        //user/userId/fileName
        return path;
    }

    /*
     * 将时间戳转换为时间
     */
    public static String timeStamp2Date(long time, String formats) {
        String strs;
        // A null or empty pattern falls back to year-to-second digits, 14 characters long,
        // formatted in the device's default time zone with US locale.
        if (formats == null || formats.isEmpty()) {
            formats = "yyyyMMddHHmmss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats, Locale.US);
        strs = sdf.format(new Date(time));
        return strs;
    }


}
