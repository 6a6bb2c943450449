/*
 * Runs the app's launch sequence on the main process. On first run it shows the policy screen;
 * otherwise it fetches the storage endpoint list, sets up the storage client and Mob consent,
 * requests storage permissions, optionally looks up the network country, checks certificates, and
 * then opens the home screen or an offline-message target. Control moves only through callbacks:
 * getEndPointList, then startAction, tryStartMainActivity, getNetWorkCountry (when App.googleCode
 * is 0), initViceCer and goToActivity. The chosen endpoint is shared through App.defult_public_oss
 * and the "ali_endPoint" preference, and most steps move on after both success and failure.
 */
package com.dalnoto.iui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.baidu.location.LocationClient;
import com.dalnoto.App;
import com.dalnoto.aliyun.OssClientUtils;
import com.dalnoto.aliyun.Ping;
import com.dalnoto.aliyun.PingResult;
import com.dalnoto.data.CloudBeanHelper;
import com.dalnoto.data.EndpointHelper;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.CloudBean;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.im.base.OfflineMessageBean;
import com.dalnoto.im.thirdpush.OfflineMessageDispatcher;
import com.dalnoto.seal.CerUtils;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.LitePal;

/**
 * Splash screen activity: the window layout is set in getContentResId, and onCreate starts the
 * launch chain.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Runtime permissions requested in tryStartMainActivity; filled only in onCreate on the main
     * process.
     */
    private List<String> listP=new ArrayList<>();
    /**
     * Results collected by doPing on the background thread in getEndPointList; only hosts that
     * resolve add an entry.
     */
    private List<PingResult> pingList = new ArrayList<>();
    private LocationClient mLocationClient=null;

    @Override
    protected int getContentResId() {
        // From API 28 the cutout mode is set to short edges before the layout id is returned, so
        // the splash layout extends into the display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //这句是关键，让app可以延伸到刘海区
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        return com.dalnoto.R.layout.splash_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        TLog.e("-----当前进程："+App.getInstance().getProcessName(this));
        // Only the main process runs the launch chain; other processes create the activity but
        // request nothing.
        if(App.getInstance() != null && App.getInstance().isMainProcess()) {
            listP.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listP.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            //判断是否安装
            boolean install_app= (boolean) Login_sp.get(this, "install_app",false);
            //是否已同意协议
            boolean isAccept= (boolean) Login_sp.get(this, "accept_policy",false);
            // Either flag skips the policy screen. Otherwise PolicyActivity is opened with request
            // code 2, and the chain resumes in onActivityResult.
            if (install_app||isAccept) {
                getEndPointList();
            }else{
                Intent intent = new Intent(this, PolicyActivity.class);
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * With a network, the endpoint JSON saved by getEndPointList under "ali_endPoint" is read
     * back, the OSS client is initialised with it, and Mob consent is submitted before permissions
     * are requested. Without a network, both steps are skipped.
     */
    private void startAction() {
        if(Utils.isNetworkAvailable(this)){//有网络
            String jsonstraaa = (String) Login_sp.get(mContext, "ali_endPoint", "");
            EndPoint endPoint=new Gson().fromJson(jsonstraaa,EndPoint.class);

            //OSS初始化连接
            OssClientUtils.getInstance().init(endPoint,getApplicationContext());

            //提交Mob隐私授权结果
            MobSDK.submitPolicyGrantResult(true, new OperationCallback<Void>() {
                @Override
                public void onComplete(Void data) {
                    TLog.e("-------mob授权成功");
                    // The flag is set only on success; a failure is logged and the launch still
                    // continues.
                    App.isGrandMob=true;
                    tryStartMainActivity();
                }
                @Override
                public void onFailure(Throwable throwable) {
                    TLog.e("-------mob授权失败原因："+throwable.getMessage());
                    tryStartMainActivity();
                }
            });


        }else{//无网络
            tryStartMainActivity();
        }
    }

    /**
     * The listP permissions are converted to an array for AndPermission. The granted and denied
     * callbacks do the same thing, so refusing storage access does not block the launch.
     */
    private void tryStartMainActivity() {
        String[] strings = listP.toArray(new String[listP.size()]);
        AndPermission.with(this)
                .runtime()
                .permission(strings)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {// Storage permission are allowed.
                        TLog.e("-----------全部权限通过："+data.size());
                        // When googleCode is 0, the country lookup runs before the certificate
                        // check; otherwise the lookup is skipped.
                        if(App.googleCode==0){
                            getNetWorkCountry();
                        }else{
                            initViceCer();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        TLog.e("-----------权限拒绝："+data.size());
                        if(App.googleCode==0){
                            getNetWorkCountry();
                        }else{
                            initViceCer();
                        }
                    }
                })
                .start();
    }

    /**
     * Posts a 12-character random string, the current time and a sign. The sign is that string
     * with the time appended, e.g. randStr followed by 12345, encrypted with XXTEA and
     * Base64-encoded.
     */
    private void getNetWorkCountry() {
        //随机字符串
        String randStr= XXTEA.getBitRandom(12);
        TLog.e("--------------随机字符串："+randStr);
        //当前时间戳
        long currentTime=NowTime.now();
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/network/getCountry")
                .tag(this)
                .params("randomStr",randStr)
                .params("time",currentTime)
                .params("sign", XXTEA.encryptToBase64String(randStr+currentTime, "YOUR_COUNTRY_SIGN_KEY"))
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("------------网络结果："+response.body());
                        try {
                            //成功
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean success = jsonObject.getBoolean("success");
                            // If success is true and data is "CN", useGoogle is cleared; any other
                            // country code sets it. If success is false or the JSON cannot be
                            // parsed, useGoogle keeps its previous value.
                            if (success) {
                                String code = jsonObject.getString("data");
                                if(code.equals("CN")){
                                    App.useGoogle=false;
                                }else{
                                    App.useGoogle=true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The certificate check runs after the response is handled, whether
                        // parsing worked or not; onError below does the same.
                        initViceCer();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        initViceCer();
                    }
                });
    }

    /**
     * Builds the same signed request as getNetWorkCountry and also sends the device time zone. The
     * data field is a JSON array parsed into EndPoint objects.
     */
    private void getEndPointList() {
        //随机字符串
        String randStr=XXTEA.getBitRandom(12);
        TLog.e("--------------随机字符串："+randStr);
        //当前时间戳
        long currentTime=NowTime.now();
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/api/oss/list")
                .tag(this)
                .params("randomStr",randStr)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("time",currentTime)
                .params("sign", XXTEA.encryptToBase64String(randStr+currentTime, "YOUR_OSS_SIGN_KEY"))
                .execute(new StringCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        TLog.d("------------获取enpoint列表："+response.body());
                        try {
                            //成功
                            JSONObject jsonObject = new JSONObject(response.body());
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                Type type = new TypeToken<List<EndPoint>>() {
                                }.getType();
                                List<EndPoint> list= (List<EndPoint>) new Gson().fromJson(jsonObject.getString("data"), type);
                                // A null or empty list keeps the stored EndPoint rows and continues
                                // the launch with the endpoint saved earlier.
                                if(list==null||list.isEmpty()){
                                    startAction();
                                    return;
                                }
                                LitePal.deleteAll(EndPoint.class);
                                // The first entry becomes the default straight away. It is stored
                                // as cloud record "1" with type "server" and the nick name "默认",
                                // so the app has an endpoint before any pinging is done.
                                EndpointHelper.getInstance().insertRecord(list.get(0));
                                CloudBean bean=new CloudBean();
                                bean.setEndPoint(list.get(0).getEndpoint());
                                bean.setBucketName(list.get(0).getBucketName());
                                bean.setAccess_key(list.get(0).getAccessKeyId());
                                bean.setAccess_secret(list.get(0).getAccessKeySecret());
                                bean.setType("server");
                                bean.setNick_name("默认");
                                bean.setMid("1");
                                // setMid is called on the shared App instance, so it also changes
                                // the object inside list.
                                App.defult_public_oss=list.get(0);
                                App.defult_public_oss.setMid("1");
                                // An existing record "1" is updated in place, which keeps its
                                // isChoose flag. "ali_endPoint" is overwritten only if that record
                                // is the selected one, so another cloud the user picked stays
                                // active.
                                if(CloudBeanHelper.getInstance().has("1")){
                                    CloudBeanHelper.getInstance().updataContacts("1",bean);
                                    //当前配置项已选中时保存
                                    CloudBean quriBean = CloudBeanHelper.getInstance().findContact("1");
                                    if(quriBean.isChoose()){
                                        String jsonstraaa = new Gson().toJson(App.defult_public_oss);
                                        Login_sp.put(SplashActivity.this, "ali_endPoint", jsonstraaa);
                                    }
                                }else{
                                    // On first creation the default record is marked as chosen and
                                    // its JSON is saved as the active endpoint.
                                    bean.setChoose(true);
                                    CloudBeanHelper.getInstance().insertContacts(bean);
                                    //选中默认
                                    String jsonstraaa = new Gson().toJson(App.defult_public_oss);
                                    Login_sp.put(SplashActivity.this, "ali_endPoint", jsonstraaa);
                                }
                                //ping操作
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(int i=0;i<list.size();i++){
                                            EndpointHelper.getInstance().insertRecord(list.get(i));
                                            String endpoint = list.get(i).getEndpoint();
                                            if(endpoint.contains("http://")){
                                                String PING_ADDRESS=endpoint.substring(7);
                                                doPing(PING_ADDRESS, i);
                                            }
                                        }
                                        // Finds the smallest timeTaken, starting from entry 0.
                                        // Because the comparison is strict, ties keep the earlier
                                        // entry. For times 30, 12 and 12 the index becomes 1. An
                                        // empty pingList leaves index at 0.
                                        int index=0;
                                        if(pingList.size()>0){
                                            float minTimeToken=pingList.get(0).getTimeTaken();
                                            for(int i=0;i<pingList.size();i++){
                                                if(pingList.get(i)!=null){
                                                    if(minTimeToken>pingList.get(i).getTimeTaken()){
                                                        minTimeToken=pingList.get(i).getTimeTaken();
                                                        index=i;
                                                    }
                                                }
                                            }
                                        }
                                        // The fastest result replaces the default chosen before
                                        // pinging. Record "1" is rebuilt and saved under the same
                                        // chosen-or-new rules as above. index is a position in
                                        // pingList; its matchUid is the position in list.
                                        if(pingList.size()>0){
                                            index=Integer.parseInt(pingList.get(index).getMatchUid());
                                        }
                                        App.defult_public_oss=list.get(index);
                                        App.defult_public_oss.setMid("1");
                                        CloudBean bean=new CloudBean();
                                        bean.setEndPoint(list.get(index).getEndpoint());
                                        bean.setBucketName(list.get(index).getBucketName());
                                        bean.setAccess_key(list.get(index).getAccessKeyId());
                                        bean.setAccess_secret(list.get(index).getAccessKeySecret());
                                        bean.setNick_name("默认");
                                        bean.setType("server");
                                        bean.setMid("1");
                                        if(CloudBeanHelper.getInstance().has("1")){
                                            CloudBeanHelper.getInstance().updataContacts("1",bean);
                                            CloudBean cloudBean = CloudBeanHelper.getInstance().findContact("1");
                                            if(cloudBean.isChoose()){
                                                //选中默认
                                                String jsonstraaa = new Gson().toJson(App.defult_public_oss);
                                                Login_sp.put(SplashActivity.this, "ali_endPoint", jsonstraaa);
                                            }
                                        }else{
                                            bean.setChoose(true);
                                            CloudBeanHelper.getInstance().insertContacts(bean);
                                            //选中默认
                                            String jsonstraaa = new Gson().toJson(App.defult_public_oss);
                                            Login_sp.put(SplashActivity.this, "ali_endPoint", jsonstraaa);
                                        }
                                        // startAction is moved back to the UI thread because it
                                        // starts SDK calls and the permission request from this
                                        // activity.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startAction();
                                            }
                                        });
                                    }
                                }).start();
                            } else {
                                startAction();
                            }
                        } catch (JSONException e) {
                            // A malformed response still continues the launch, using whatever
                            // endpoint was saved earlier.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    startAction();
                                }
                            });
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request also continues the launch, using whatever endpoint is
                        // already saved.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startAction();
                            }
                        });
                    }
                });
    }

    /**
     * Pings one host with a one-second timeout. A host that cannot be resolved throws
     * UnknownHostException, which is caught and logged, so nothing is added to pingList.
     */
    private void doPing(String PING_ADDRESS, int position) {
        try {
            PingResult pingResult = Ping.onAddress(PING_ADDRESS).setTimeOutMillis(1000).doPing();
            pingResult.setMatchUid(String.valueOf(position));
            pingList.add(pingResult);
            TLog.e("Pinging Address: "+ pingResult.getAddress().getHostAddress() + "\n"
                    + " HostName: "+ pingResult.getAddress().getHostName() + " \n"
                    + String.format("%.2f ms", pingResult.getTimeTaken()));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is registered before checServiceCerUpdate is called so that it is in place when
     * the check reports back. Success and failure both lead to goToActivity.
     */
    private void initViceCer() {
        CerUtils.getInstance().setCheckMainCerListener(new CerUtils.OnCheckCerListener() {
            @Override
            public void onSucced() {
                goToActivity();
            }

            @Override
            public void onFail() {
                goToActivity();
            }
        });
        CerUtils.getInstance().checServiceCerUpdate(this);
    }

    /**
     * If the launch intent carries an offline push message, the app is redirected to that target
     * instead of the home screen. Both paths finish the splash screen so that Back does not return
     * to it.
     */
    private void goToActivity() {
        OfflineMessageBean bean = OfflineMessageDispatcher.parseOfflineMessage(getIntent());
        if (bean != null) {
            OfflineMessageDispatcher.redirect(bean);
            finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 restarts the permission flow.
        if(requestCode == 1){
            if (AndPermission.hasAlwaysDeniedPermission(SplashActivity.this, listP)) {
                tryStartMainActivity();
            }else{
                tryStartMainActivity();
            }
        }
        // A result code of 2 from the policy screen is taken as acceptance. install_app is saved
        // so later launches skip the policy, and the endpoint fetch then starts the chain. Any
        // other result leaves the splash screen with no next step.
        if(requestCode==2&&resultCode==2){
            Login_sp.put(this, "install_app",true);
            getEndPointList();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

    }
}
