/*
 * An Android Service that keeps the socket client's server connection alive and reacts to its
 * events. onCreate registers a connectivity receiver and makes the service the NettyClient
 * singleton's listener. Start requests and network changes both lead into connect(), which starts
 * a background thread only while the client reports it is not connected. When the client reports
 * status 1, the service sends a login message built from stored preferences; any other status is
 * passed to the home screen's handler. Incoming JSON messages are routed on their "operator" field
 * to local history updates, EventBus posts and home screen notifications.
 */
package com.dalnoto.netty;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.dalnoto.App;
import com.dalnoto.data.MsgHistoryHelper;
import com.dalnoto.data.data.ShareDeal;
import com.dalnoto.data.event.Message;
import com.dalnoto.data.event.UnreadEvent;
import com.dalnoto.iui.HomeActivity;
import com.dalnoto.netty.bean.NettyMessage;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.TLog;
import com.zenbetro.filepicker.util.AppManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class NettyService extends Service implements NettyListener {
    public static final String TAG = NettyService.class.getName();

    public NettyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    // 网络连接状态
    private NetworkReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver instance is kept in a field so onDestroy can unregister the same object
        // that is registered here.
        receiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, intentFilter);
        // 设置服务监听
        NettyClient.getInstance().setListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request tries to connect; connect() skips the attempt while the client
        // already reports connected. A start while connected (LoginActivity, after a sign-in)
        // sends the login message again, off the main thread like the connect.
        if (NettyClient.getInstance().getConnectStatus()) {
            new Thread(this::sendAuthor).start();
        }
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate; without it the destroyed service would
        // leave its receiver registered.
        unregisterReceiver(receiver);
        NettyClient.getInstance().setReconnectNum(0);
        NettyClient.getInstance().disconnect();
    }

    /**
     * 网络状态的广播
     * 在网络连接变化时，判断网络是否连接，连接了，就尝试去连接
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取联网状态的NetworkInfo对象
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            // Only an active Wi-Fi or mobile network triggers a connect; a null result means there
            // is no active network, and other network types are ignored.
            if (activeInfo != null && (activeInfo.getType() == ConnectivityManager.TYPE_WIFI || activeInfo.getType() == ConnectivityManager.TYPE_MOBILE)){
                // 网络正常可以连接
                connect();
                // This is logged even when connect() skips the attempt because the client already
                // reports connected.
                Log.e(TAG, "connecting ...");
            }
        }
    }

    private void connect() {
        if (!NettyClient.getInstance().getConnectStatus()) {
            // Connecting runs on a new thread because Android rejects network I/O on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TLog.e("------------开始连接");
                    NettyClient.getInstance().connect();  // 连接服务器
                }
            }).start();
        }
    }


    /**
     * 有新消息
     * @param message
     */
    @Override
    public void onMessageResponse(String message) {
        try {
            // Only malformed JSON throws here; optString returns "" for a missing key, so a
            // message without "operator" matches no case and is dropped.
            JSONObject jsonObject = new JSONObject(message);
            String operator = jsonObject.optString("operator");
            String data = jsonObject.optString("data");
            switch (operator){
                // Connection acknowledgements need no handling.
                case UrlConstant.OPERATOR_CONNECT:
                    break;
                /**
                 * 新消息
                 */
                case UrlConstant.OPERATOR_SHARE:
                    // 通知小圆点有红点
                    EventBus.getDefault().post(new UnreadEvent("share"));
                    break;
                /**
                 * 回执处理
                 */
                case "SHAREDEAL":
                    TLog.e("------通知标记已被读取");
                    // The "data" field holds a nested JSON string that is deserialized into
                    // ShareDeal, and its did value selects the history row to mark as read.
                    ShareDeal shareDeal = new Gson().fromJson(data, ShareDeal.class);
                    // 本地数据库 是否点击为 true
                    MsgHistoryHelper.getInstance().updataHistoryIsRead(shareDeal.getDid(), true);
                    // 刷新聊天界面
                    EventBus.getDefault().postSticky(new Message("create_history_refresh"));
                    // A sticky post keeps the event for subscribers that register after it is
                    // sent, such as a chat screen opened later.
                    break;
                /**
                 * 撤回服务器的消息
                 */
                case "REVOKE":
                    // 将本地数据库的 history 标记为已撤回
                    MsgHistoryHelper.getInstance().updataHistoryIsCallBack(data, true);
                    // For example, {"operator":"REVOKE","data":"abc"} marks history "abc" as
                    // recalled, posts this event, and then passes the whole raw JSON to the home
                    // screen with what = 1.
                    EventBus.getDefault().postSticky(new Message("history_revoke"));
                    notifyData(1, message); // 通知首页
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 用消息广播更新主线程的UI
     */
    private void notifyData(int what,String obj) {
        TLog.d("----------接收到服务器的消息" + "-messageHolder--" + obj);
        // 获取所有存活的activity
        List<Activity> activityList = AppManager.getAppManager().getActivities();
        for (Activity activity : activityList) {
            // Null or finishing activities are skipped, so a closing home screen gets no message.
            if (activity == null || activity.isFinishing()) {
                continue;
            }
            if (activity instanceof HomeActivity) { // 首页activity
                // A new Message is obtained for each HomeActivity found, because one Message
                // object cannot be queued twice.
                android.os.Message message = android.os.Message.obtain();
                message.what = what;
                message.obj = obj;
                ((HomeActivity) activity).getHandler().sendMessage(message);
            }
        }
    }

    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        // A value of 1 equals STATUS_CONNECT_SUCCESS; 0 (error), 2 (closed) and any other code
        // take the failure branch.
        if (statusCode == 1){
            Log.e(TAG, "connect sucessful");
            // 发送登录信息
            sendAuthor();
        }else {
            Log.e(TAG, "connect fail statusCode = "+statusCode);
            // The home screen gets what = 2 with a fixed failure text.
            notifyData(2, String.valueOf("服务器连接失败"));
        }
    }

    private void sendAuthor() {
        // Both values default to an empty string, so a login is still sent before any user data
        // has been stored.
        String phone = (String) PrefrenceUtils.get(NettyService.this, "user_phone", "");
        String shortNo = (String) PrefrenceUtils.get(App.getAPPContext, "shortNo", "");
        NettyMessage authorMessage = new NettyMessage(phone, UrlConstant.OPERATOR_LOGIN, 0, shortNo);
        // 发送登录消息
        NettyClient.getInstance().sendMessage(authorMessage, null);
    }

}
