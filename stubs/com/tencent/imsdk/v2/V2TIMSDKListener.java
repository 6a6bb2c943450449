package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMSDKListener (registered with V2TIMManager.addIMSDKListener). */
public abstract class V2TIMSDKListener {
    /** Another device logged in with this user (the backend's /api/user/login with another loginDev). */
    public void onKickedOffline() {
    }

    /** The userSig ran out; the session is logged out. */
    public void onUserSigExpired() {
    }
}
