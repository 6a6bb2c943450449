package com.dalnoto;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.dalnoto.data.data.EndPoint;
import com.lzy.imagepicker.ImagePicker;

import org.litepal.LitePal;
import org.opencv.android.OpenCVLoader;

import java.util.Arrays;
import java.util.List;

/** The application: shared state that the screens and services read, and the libraries set up at start. */
public class App extends Application {
    private static App instance;
    /** The application context, read as a value by the code. */
    public static Context getAPPContext;
    /** Google Play services availability (0 = available): 0 makes the splash ask the backend for the country. */
    public static int googleCode = 0;
    /** Google maps (true) or Baidu maps (false), set from the country lookup. */
    public static boolean useGoogle = true;
    public static boolean isGrandMob = false;
    /** Set by CerCheckUtils when a valid licence certificate is installed. */
    public static boolean isCerCheck = false;
    public static List<String> languageList;
    /** The app's default storage endpoint (cloud record "1"), chosen by SplashActivity from the server's list. */
    public static EndPoint defult_public_oss;
    /** End of the licence, from the certificate. */
    public long user_time;
    /** Started activities; 0 means the app is in the background. */
    public int mActivityCount = 0;
    /** The avatar picker (single image, cropped) that AccountActivity sets up and starts. */
    public ImagePicker wxImagePicker;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        getAPPContext = getApplicationContext();
        LitePal.initialize(this);
        OpenCVLoader.initDebug();
        org.opencv.android.OpenCVLoader.initDebug();
        wxImagePicker = ImagePicker.getInstance();
        languageList = Arrays.asList(getString(R.string.language_system), "中文", "English");
        registerActivityLifecycleCallbacks(new ActivityCounter());
        registerActivityLifecycleCallbacks(com.zenbetro.filepicker.util.AppManager.getAppManager());
    }

    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public boolean isMainProcess() {
        return getPackageName().equals(getProcessName(this));
    }

    /** Keeps mActivityCount. */
    private class ActivityCounter implements ActivityLifecycleCallbacks {
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { mActivityCount++; }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { mActivityCount--; }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
