package com.dalnoto.utils;

import android.content.Context;
import android.os.Build;

import com.dalnoto.data.RecordHelper;
import com.dalnoto.time.NowTime;

/** Logs a read ("读") or write ("写") of a code into the Record table. */
public class RecordLogger {
    public static void upload(Context context, String infoType) {
        String devId = (String) PrefrenceUtils.get(context, "user_uuid", "");
        boolean offline = (boolean) PrefrenceUtils.get(context, "off_model", false);
        RecordHelper.getInstance().insertRecord(devId, String.valueOf(NowTime.now()), Build.MODEL, "", "", offline, infoType);
    }
}
