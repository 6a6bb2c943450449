/*
 * Each call does its work against the in-process ImService on the calling thread and only posts
 * the callback to the main looper, whereas the real SDK goes over the network.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.dalnoto.stub.ImService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Tencent IM SDK's V2TIMManager. The IM service is the in-process stand-in
 * com.dalnoto.stub.ImService, which shares users, userSig and profiles with the backend stand-in.
 * Callbacks and listeners run on the main thread, as in the SDK.
 */
public class V2TIMManager {

    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMMessageManager messageManager = new V2TIMMessageManager();
    private static final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();

    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private Handler handler;
    String loginUser;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return messageManager;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return offlinePushManager;
    }

    synchronized void post(Runnable r) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(r);
    }

    public synchronized void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int code = ImService.login(userID, userSig, new Session(userID));
        post(() -> {
            if (code == 0) {
                loginUser = userID;
                callback.onSuccess();
            } else {
                callback.onError(code, code == ImService.ERR_SIG_EXPIRED ? "userSig expired" : "userSig invalid");
            }
        });
    }

    public void logout(V2TIMCallback callback) {
        String user = loginUser;
        loginUser = null;
        if (user != null) {
            ImService.logout(user);
        }
        post(callback::onSuccess);
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        String user = loginUser;
        boolean ok = user != null && ImService.setProfile(user, info.nickName, info.faceUrl, info.selfSignature);
        post(() -> {
            if (ok) {
                callback.onSuccess();
            } else {
                callback.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in");
            }
        });
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String id : userIDList) {
            String[] p = ImService.profile(id);
            if (p != null) {
                V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                info.userID = id;
                info.nickName = p[0];
                info.faceUrl = p[1];
                info.selfSignature = p[2];
                list.add(info);
            }
        }
        post(() -> {
            if (loginUser == null) {
                callback.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                callback.onSuccess(list);
            }
        });
    }

    /** Sends a C2C text message to userID; returns its msgID (null when not sent). */
    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        String user = loginUser;
        String id = user == null ? null : ImService.send(user, userID, text);
        List<ImService.Msg> sent = id == null ? null : ImService.find(user, java.util.Collections.singletonList(id));
        post(() -> {
            if (sent != null && !sent.isEmpty()) {
                callback.onSuccess(new V2TIMMessage(sent.get(0), user));
            } else {
                callback.onError(user == null ? ImService.ERR_NOT_LOGGED_IN : ImService.ERR_NO_SUCH_USER,
                        user == null ? "not logged in" : "no such user");
            }
        });
        return id;
    }

    private synchronized <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }

    /** The IM service's view of this login: hands events on to the listeners on the main thread. */
    private class Session implements ImService.Session {
        private final String userID;

        Session(String userID) {
            this.userID = userID;
        }

        @Override
        public void onMessage(ImService.Msg msg) {
            V2TIMMessage message = new V2TIMMessage(msg, userID);
            post(() -> {
                for (V2TIMAdvancedMsgListener l : messageManager.copy()) {
                    l.onRecvNewMessage(message);
                }
            });
        }

        @Override
        public void onKickedOffline() {
            post(() -> {
                loginUser = null;
                for (V2TIMSDKListener l : copy(sdkListeners)) {
                    l.onKickedOffline();
                }
            });
        }

        @Override
        public void onUserSigExpired() {
            post(() -> {
                loginUser = null;
                for (V2TIMSDKListener l : copy(sdkListeners)) {
                    l.onUserSigExpired();
                }
            });
        }
    }
}
