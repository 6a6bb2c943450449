/*
 * Shows the installed version name and, when the update text is tapped, posts the app name to the
 * server's new-version endpoint. The reply's data object is parsed into UpdateInfo. If its
 * versionCode is above the installed one, an UpdateDialog opens, forced or optional as the server
 * says; otherwise a warning toast says the app is current. Views and clicks are bound through
 * ButterKnife in onFindView.
 */
package com.dalnoto.iui;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;
import com.dalnoto.data.data.UpdateInfo;
import com.dalnoto.utils.InstallUtil;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.Utils;
import com.dalnoto.widght.UpdateDialog;
import com.dalnoto.widght.toasty.Toasty;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

public class VersionActivity extends BaseActivity{

    @BindView(R.id.version)
    TextView tv_version;
    @BindView(R.id.update)
    TextView tv_update;

    @Override
    protected void onFindView() {
        super.onFindView();
        // Binding must run before tv_version is used below, or the field is still null.
        ButterKnife.bind(this);

        initStatusBar();
        tv_version.setText(Utils.getVersionName(this));
    }

    @OnClick(R.id.back)
    public void back(){finish();}
    @OnClick(R.id.update)
    public void update(){
        checkUpdate();
    }

    private void checkUpdate(){
        showLoading();
        // The request is tagged with this activity so OkGo can find or cancel it by that tag.
        OkGo.<String>post(com.dalnoto.netty.UrlConstant.base() + "/app/getNewVersion")
                .tag(this)
                .params("appEnName", "Dalnoto")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Loading is hidden in both the success and the error callback, so either
                        // outcome removes it.
                        hideLoading();

                        JsonObject object = new Gson().fromJson(response.body(), JsonObject.class);
                        // A reply without a data field gives a null info, and then no dialog or
                        // toast is shown.
                        UpdateInfo info = new Gson().fromJson(object.get("data"), UpdateInfo.class);
                        TLog.d("---------返回内容"+response.body());
                        if(info != null){
                            // Example: installed code 12 and server code 13 opens the dialog; an
                            // equal or lower server code shows the up-to-date toast.
                            if(InstallUtil.getVersionCode(mContext) < info.getVersionCode()){
                                // Both branches open the same dialog; the flag passed on is just
                                // the server's forceUpdate value.
                                if(info.isForceUpdate()){
                                    showUpdateDialog(info,true);
                                }else {
                                    showUpdateDialog(info,false);
                                }
                            }else{
                                Toasty.warning(VersionActivity.this,getStr(R.string.update_latest)).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        hideLoading();
                        Log.e("checkUpdate", "error ----------- "+response.body());
                    }
                });
    }

    private void showUpdateDialog(UpdateInfo info,boolean flag){
        new UpdateDialog(mContext).builder(info,flag).show();
    }


    @Override
    protected int getContentResId() {
        return R.layout.version_activity;
    }
}
