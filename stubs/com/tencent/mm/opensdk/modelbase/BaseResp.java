/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the served wechat-sdk-android AAR does not load on the
 * JVM (its classes fail bytecode verification), so the members the app calls are written here. Requests go to the
 * WeChat app by an intent when it is installed; its answers come back as intent extras (same keys as the SDK).
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode", -1);
        errStr = bundle.getString("_wxapi_baseresp_errstr");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }
}
