package com.dalnoto.im.thirdpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnoto.App;
import com.dalnoto.im.base.OfflineMessageBean;
import com.dalnoto.iui.HomeActivity;
import com.dalnoto.iui.UnreadListActivity;
import com.dalnoto.utils.TLog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the message of an offline push from the intent that started the app (the push's "ext" extra,
 * JSON {"entity": OfflineMessageBean}) and opens the screen it belongs to: received messages are
 * listed as unread, over the home screen.
 */
public class OfflineMessageDispatcher {

    public static OfflineMessageBean parseOfflineMessage(Intent intent) {
        Bundle bundle = intent == null ? null : intent.getExtras();
        if (bundle == null) {
            return null;
        }
        String ext = bundle.getString("ext");
        if (ext == null || ext.isEmpty()) {
            return null;
        }
        try {
            JsonObject object = JsonParser.parseString(ext).getAsJsonObject();
            if (!object.has("entity")) {
                return null;
            }
            OfflineMessageBean bean = new Gson().fromJson(object.get("entity"), OfflineMessageBean.class);
            TLog.e("------离线推送消息：" + bean);
            if (bean == null || bean.version != OfflineMessageBean.DEFAULT_VERSION
                    || bean.action != OfflineMessageBean.REDIRECT_ACTION_CHAT) {
                return null;
            }
            return bean;
        } catch (RuntimeException e) {
            TLog.e("------离线推送解析失败：" + e.getMessage());
            return null;
        }
    }

    public static void redirect(OfflineMessageBean bean) {
        Context context = App.getAPPContext;
        Intent home = new Intent(context, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent unread = new Intent(context, UnreadListActivity.class);
        context.startActivities(new Intent[]{home, unread});
    }
}
