/*
 * Answers connectivity questions from a Context. Wi-Fi is read from the active network's type, and
 * mobile data from ConnectivityManager's hidden getMobileDataEnabled, called by reflection. Every
 * failure reads as false, and isAllEnable needs both to be on.
 */
package com.dalnoto.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class NetCheckTypeUtils {

    /** 判断当前可用网络是否为wifi  */
    public static boolean isWiFiEnable(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        }
        NetworkInfo netInfo= connManager.getActiveNetworkInfo();
        // False when there is no active network, when it is unavailable, or when it is not Wi-Fi.
        return netInfo != null && netInfo.isAvailable() && netInfo.getType()== ConnectivityManager.TYPE_WIFI;


    }

    /**
     * 通过反射判断移动数据是否开启
     * @return true 表示开启
     */
    public static boolean isMobileEnableReflex(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing method or a null manager throws, and the catch turns either into false.
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            return (Boolean) getMobileDataEnabledMethod.invoke(cm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public static boolean isAllEnable(Context context){
        // For example, Wi-Fi on with mobile data off gives false.
        return isWiFiEnable(context)&&isMobileEnableReflex(context);
    }

    public static boolean isMobileEnable(Context context){
        return isMobileEnableReflex(context);
    }
}
