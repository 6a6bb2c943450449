/*
 * findMessages, markC2CMessageAsRead and revokeMessage are served at once from the in-process
 * ImService, for the user V2TIMManager holds as logged in, and only the callback is posted to the
 * main thread, whereas the real SDK goes over the network.
 */
package com.tencent.imsdk.v2;

import com.dalnoto.stub.ImService;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the Tencent IM SDK's V2TIMMessageManager (see V2TIMManager and com.dalnoto.stub.ImService). */
public class V2TIMMessageManager {

    final List<V2TIMAdvancedMsgListener> listeners = new ArrayList<>();

    V2TIMMessageManager() {
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        synchronized (V2TIMManager.getInstance()) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    List<V2TIMAdvancedMsgListener> copy() {
        synchronized (V2TIMManager.getInstance()) {
            return new ArrayList<>(listeners);
        }
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().loginUser;
        List<V2TIMMessage> found = new ArrayList<>();
        if (user != null) {
            for (ImService.Msg m : ImService.find(user, messageIDList)) {
                found.add(new V2TIMMessage(m, user));
            }
        }
        V2TIMManager.getInstance().post(() -> {
            if (user == null) {
                callback.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                callback.onSuccess(found);
            }
        });
    }

    /** Marks every message from userID to the logged-in user read (the sender is told on the socket). */
    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        if (user != null) {
            ImService.markRead(user, userID);
        }
        V2TIMManager.getInstance().post(() -> {
            if (user == null) {
                callback.onError(ImService.ERR_NOT_LOGGED_IN, "not logged in");
            } else {
                callback.onSuccess();
            }
        });
    }

    /** Revokes a message the logged-in user sent; the receiver is told (listener and socket REVOKE). */
    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().loginUser;
        int code = user == null ? ImService.ERR_NOT_LOGGED_IN : ImService.revoke(user, msg.getMsgID());
        V2TIMManager.getInstance().post(() -> {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, "revoke failed");
            }
        });
    }
}
