package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMCallback (results come on the main thread). */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
