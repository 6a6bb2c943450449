/*
 * Handles Firebase Cloud Messaging callbacks: each new registration token is saved in
 * ThirdPushTokenMgr and then pushed on, while incoming messages go only to the base class.
 */
package com.dalnoto.im.thirdpush;

import androidx.annotation.NonNull;

import com.dalnoto.utils.TLog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Google FCM服务推送类
 */
public class GoogleFCMMsgService extends FirebaseMessagingService {
    private final String TAG = GoogleFCMMsgService.class.getSimpleName();

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        TLog.e("google fcm onNewToken");
        // Saved first, because the following call is passed no token of its own.
        ThirdPushTokenMgr.getInstance().setThirdPushToken(s);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
