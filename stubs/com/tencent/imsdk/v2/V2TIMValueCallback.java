package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMValueCallback (results come on the main thread). */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
