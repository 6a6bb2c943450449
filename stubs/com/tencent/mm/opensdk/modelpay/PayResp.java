/*
 * Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk): the served wechat-sdk-android AAR does not load on the
 * JVM (its classes fail bytecode verification), so the members the app calls are written here. Requests go to the
 * WeChat app by an intent when it is installed; its answers come back as intent extras (same keys as the SDK).
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
