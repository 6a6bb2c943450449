/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the served wechat-sdk-android AAR does not load on the
 * JVM (its classes fail bytecode verification), so the members the app calls are written here. Requests go to the
 * WeChat app by an intent when it is installed; its answers come back as intent extras (same keys as the SDK).
 */
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putString("_wxapi_basereq_transaction", transaction);
    }
}
