package com.tencent.imsdk.v2;

/** Stands in for the Tencent IM SDK's V2TIMSDKConfig (passed to V2TIMManager.initSDK; nothing to set here). */
public class V2TIMSDKConfig {
}
