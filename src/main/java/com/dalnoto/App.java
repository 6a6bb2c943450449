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

import com.dalnoto.data.event.ImAction;
import com.dalnoto.data.event.SystemEvent;
import com.dalnoto.seal.DecodeMaster;
import com.dalnoto.seal.UniCodeUtils;
import com.dalnoto.utils.AppPrefrenceUtils;
import com.dalnoto.utils.MultiLanguageUtils;
import com.dalnoto.utils.TLog;
import com.syvomex.chip.UniCodeHintType;
import com.syvomex.chip.UniCodeUtil;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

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
    /** The IM account whose messages are system notices. */
    public static final String IM_SYSTEM_SENDER = "administrator";
    /** The IM listeners: one each per process, like the IM SDK they listen to. */
    private static final ImSdkListener IM_SDK_LISTENER = new ImSdkListener();
    private static final ImMessageListener IM_MESSAGE_LISTENER = new ImMessageListener();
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
        wxImagePicker = ImagePicker.getInstance();
        languageList = Arrays.asList(getString(R.string.language_system), "中文", "English");
        String language = (String) AppPrefrenceUtils.get(this, "SP_LANGUAGE", "");
        if (!language.isEmpty()) {
            MultiLanguageUtils.changeLanguage(this, language, (String) AppPrefrenceUtils.get(this, "SP_COUNTRY", ""));
        }
        registerActivityLifecycleCallbacks(new ActivityCounter());
        V2TIMManager.getInstance().addIMSDKListener(IM_SDK_LISTENER);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(IM_MESSAGE_LISTENER);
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

    /** IM session changes, handed to the screens (BaseActivity.imActions). */
    private static class ImSdkListener extends V2TIMSDKListener {
        @Override
        public void onKickedOffline() {
            EventBus.getDefault().post(new ImAction("kickedOff"));
        }

        @Override
        public void onUserSigExpired() {
            EventBus.getDefault().post(new ImAction("sigExpired"));
        }
    }

    /**
     * New IM messages. A notice of the IM administrator account (IM_SYSTEM_SENDER) is shown to the
     * user (SystemEvent "system_msg"); any other text is a sealed message (the code's secure content,
     * as ShareActivity sends it) and is decoded into history. Its note, readable without the key,
     * gives the creation time under which the sender saved the secret.
     */
    private static class ImMessageListener extends V2TIMAdvancedMsgListener {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            String text = msg.getTextElem() == null ? null : msg.getTextElem().getText();
            if (text == null) {
                return;
            }
            if (IM_SYSTEM_SENDER.equals(msg.getSender())) {
                EventBus.getDefault().post(new SystemEvent("system_msg", text));
                return;
            }
            try {
                Map<UniCodeHintType, ?> header = UniCodeUtil.decodeSecureContent(text, "");
                if (header == null || header.get(UniCodeHintType.NOTE) == null) {
                    TLog.e("------不是密信消息");
                    return;
                }
                String ctime = UniCodeUtils.getCreatedTimeLong((String) header.get(UniCodeHintType.NOTE));
                DecodeMaster.getInstance().decodeBackGroudImMsg(getInstance(), text, msg, ctime);
            } catch (RuntimeException e) {
                TLog.e("------不是密信消息：" + e.getMessage());
            }
        }
    }
}
