package com.dalnoto.im.thirdpush;

import com.dalnoto.utils.TLog;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;

/**
 * Keeps the vendor push token (FCM here, see GoogleFCMMsgService) and hands it to the IM SDK, so that
 * messages reach the phone as offline pushes while the app is not running.
 */
public class ThirdPushTokenMgr {
    private static final ThirdPushTokenMgr instance = new ThirdPushTokenMgr();
    private String mThirdPushToken;

    public static ThirdPushTokenMgr getInstance() {
        return instance;
    }

    public void setThirdPushToken(String mThirdPushToken) {
        this.mThirdPushToken = mThirdPushToken;
    }

    /** Registers the token with the IM SDK under the FCM channel; without a token or a login nothing is sent. */
    public void setPushTokenToTIM() {
        String token = mThirdPushToken;
        if (token == null || token.isEmpty()) {
            TLog.e("setPushTokenToTIM third token is empty");
            return;
        }
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            TLog.e("setPushTokenToTIM not logged in");
            return;
        }
        V2TIMOfflinePushConfig config = new V2TIMOfflinePushConfig(PrivateConstants.GOOGLE_FCM_PUSH_BUZID, token);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(config, new TokenCallback());
    }

    private static class TokenCallback implements V2TIMCallback {
        @Override
        public void onSuccess() {
            TLog.e("setOfflinePushConfig success");
        }

        @Override
        public void onError(int code, String desc) {
            TLog.e("setOfflinePushConfig failed: " + code + " " + desc);
        }
    }
}
