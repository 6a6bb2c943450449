package com.tencent.imsdk.v2;

import com.dalnoto.stub.ImService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the Tencent IM SDK's V2TIMOfflinePushManager (V2TIMManager.getOfflinePushManager()):
 * keeps the push channel and device token of each logged-in user, as the IM service would to reach the
 * device while the app is offline.
 */
public class V2TIMOfflinePushManager {
    private final Map<String, V2TIMOfflinePushConfig> configs = new HashMap<>();

    V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        if (user != null && config.token != null && !config.token.isEmpty()) {
            synchronized (configs) {
                configs.put(user, config);
            }
        }
        V2TIMManager.getInstance().post(() -> {
            if (user == null) {
                callback.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in");
            } else if (config.token == null || config.token.isEmpty()) {
                callback.onError(6017, "invalid token");
            } else {
                callback.onSuccess();
            }
        });
    }

    /** The token registered for userID (null when none). */
    public String getToken(String userID) {
        synchronized (configs) {
            V2TIMOfflinePushConfig c = configs.get(userID);
            return c == null ? null : c.token;
        }
    }
}
