/*
 * Receives the result of a WeChat payment through the open SDK's IWXAPI, shows it in a modal
 * dialog, and on confirmation broadcasts the outcome over EventBus before closing. Both a fresh
 * launch (onCreate) and a relaunch of the running instance (onNewIntent) hand the intent to
 * handleIntent, which calls back onResp with the response.
 */
package com.dalnoto.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalnoto.R;
import com.dalnoto.data.event.MsgEvent;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.widght.iosdialog.MyAlertDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";


    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_pay_activity);
        // The api must exist before handleIntent runs, and onNewIntent depends on this field
        // already being set.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }


    protected String getStr(int id) {
        return getResources().getString(id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the latest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("sealcode", "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are handled; any other response type shows no dialog and leaves the
        // activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String str = "";
            // Codes other than 0, -1 and -2 leave str empty, so the dialog shows a blank message.
            switch (resp.errCode) {
                case 0:
                    str = getStr(R.string.pay_succed);
                    break;
                case -1:
                    str = getStr(R.string.pay_fail) + ":" + resp.errStr;
                    break;
                case -2:
                    str = getStr(R.string.pay_cancel);
                    break;
            }
            // With setCancelable(false), the OK button is the only way to close the dialog, and so
            // the only path to finish().
            new MyAlertDialog(this).builder(100).setTitle(getStr(R.string.pay_result)).setMsg(str, R.color.colorAccent).setCancelable(false).setPositiveButton(getStr(R.string.ok), R.color.gare_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (resp.errCode) {
                        case 0:
                            // A sticky post lets a subscriber that registers later still receive
                            // updateCer, while pay_ok below is a plain post seen only by current
                            // subscribers.
                            EventBus.getDefault().postSticky(new MsgEvent("updateCer"));
                            PrefrenceUtils.put(WXPayEntryActivity.this, "cer_update_time", "");
                            PrefrenceUtils.put(WXPayEntryActivity.this, "cer_pay_update", true);
                            EventBus.getDefault().post(new MsgEvent("pay_ok"));
                            break;
                        case -1:
                            EventBus.getDefault().post(new MsgEvent("pay_err"));
                            break;
                        case -2:
                            EventBus.getDefault().post(new MsgEvent("pay_cancel"));
                            break;
                    }
                    // Runs for every errCode, including unlisted ones, so the activity always
                    // closes after OK.
                    finish();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
