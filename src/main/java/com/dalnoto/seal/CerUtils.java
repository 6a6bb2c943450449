/*
 * Fetches, stores and checks the current user's main and secondary ("vice") X.509 certificates,
 * and asks the server whether they need replacing. One shared instance keeps the two listeners and
 * the last Context it was given; the network methods post signed form requests with OkGo and
 * report back through OnCerGetListener or OnCheckCerListener. In the fetch chain, getLocalCers
 * reads the files from the certificate directory or falls back to checkUserBand, then
 * getCerDownMsg, then an OssCerDowload task that writes the files and hands back parsed
 * certificates. In the update chain, checServiceCerUpdate leads to checkService, then
 * OssUpdateDowload, then updatedToService. vrifyApp and verifyViceCer check a certificate's
 * signature against a root certificate bundled in assets and its expiry against NowTime.now().
 */
package com.dalnoto.seal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.sdk.android.oss.OSS;
import com.dalnoto.App;
import com.dalnoto.AppPaths;
import com.dalnoto.R;
import com.dalnoto.data.event.Message;
import com.dalnoto.seal.sm2.GmUtil;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.FileUtils;
import com.dalnoto.utils.PrefrenceUtils;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.dalnoto.widght.toasty.Toasty;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds state per process rather than per screen, so the listener and Context set by one caller
 * are used by every later network callback until another caller replaces them.
 */
public class CerUtils {
    /**
     * Listener for the update chain only: checServiceCerUpdate and checkService report through it,
     * and it is passed to OssUpdateDowload. It must be set before checServiceCerUpdate runs.
     */
    private OnCheckCerListener checkMainCerListener;
    /**
     * Listener for the fetch chain, shared by getLocalCers, checkUserBand, getCerDownMsg,
     * getFreeCerDownMsg and the download tasks they start.
     */
    private OnCerGetListener onCerGetListener;
    /**
     * Last Context passed to setOnCerGetListener or checServiceCerUpdate. The request methods read
     * preferences through it and show toasts with it, and checkUserBand casts it to Activity when
     * the server rejects the user.
     */
    private Context context;
    /**
     * Supplies the certificate directory that getLocalCers and verifyViceCer use to build file
     * paths.
     */
    private AppPaths appPaths = new AppPaths();
    private static CerUtils _instance;
    /**
     * Creates the instance lazily. The method is synchronized, so two threads calling it for the
     * first time still share one object.
     */
    public static synchronized CerUtils getInstance() {
        if (_instance == null) {
            _instance = new CerUtils();
        }
        return _instance;
    }

    /**
     * Must be called before getLocalCers or the request methods, because they use both the stored
     * listener and the stored Context. Passing a new Context here replaces the one set by
     * checServiceCerUpdate.
     */
    public void setOnCerGetListener(OnCerGetListener onCerGetListener,Context context) {
        this.context = context;
        this.onCerGetListener = onCerGetListener;
    }
    public void setCheckMainCerListener(OnCheckCerListener listener) {
        this.checkMainCerListener = listener;
    }

    /**
     * An empty shortNo fails at once through checkMainCerListener and sends no request. Otherwise
     * checkService asks the server about updates for the stored phone.
     */
    public void checServiceCerUpdate(Context context) {
        this.context = context;
        // Preferences are read with "" as the default, so a missing key counts as empty.
        String shortNo = (String) PrefrenceUtils.get(context, "shortNo", "");
        String phone = (String) PrefrenceUtils.get(context,"user_phone","");
        if (StringUtils.isEmpty(shortNo)) {
            checkMainCerListener.onFail();
        } else {
            checkService(phone);
        }
    }

    /*
    本地已有主证书时直接读取，否则先向服务器校验用户
   */
    public void getLocalCers(Activity activity) {
        // Preferences are read through the stored context field, so setOnCerGetListener must have
        // been called first.
        String phone = (String) PrefrenceUtils.get(context,"user_phone","");
        String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        File cerFile = appPaths.getCerFile();
        // The main certificate file is named exactly after shortNo, and the vice file is "vice"
        // plus shortNo in the same directory; for shortNo "A12" these are "A12" and "viceA12".
        File file = new File(cerFile.getAbsolutePath(),shortNO);
        // A zero-length main file counts as missing, so a file left empty by a broken write leads
        // to a fresh download.
        if (file.exists() && file.length() > 0) {
            X509Certificate mainCertificate = GmUtil.readCert(file);
            // The main certificate is delivered first. onViceSucced always follows on this path,
            // with null when no vice file exists.
            onCerGetListener.onSucced(mainCertificate);
            File vieceFile = new File(cerFile.getAbsolutePath(),"vice"+shortNO);
            if (vieceFile.exists()) {
                onCerGetListener.onViceSucced(GmUtil.readCert(vieceFile));
            } else {
                onCerGetListener.onViceSucced(null);
            }
        } else {
            // With no usable local file, the network chain starts: the user check, then the
            // download information, then the download task.
            checkUserBand(phone);
        }
    }

    /**
     * Returns true only when the signature matches and, unless isRegester is set, the certificate
     * has not expired. With isRegester set, only the signature result is returned, with no expiry
     * check, toast or file deletion. Every toast is posted through runOnUiThread, so callers may
     * run this off the main thread.
     */
    public boolean vrifyApp(X509Certificate check_cer,boolean isRegester,Activity mActivity) {
        String shortNO = (String) PrefrenceUtils.get(mActivity,"shortNo","");
        if (check_cer == null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    Toasty.error(mActivity, mActivity.getResources().getString(R.string.cer_load_err)).show();
                }
            });
            return false;
        } else {
            try {
                // The root certificate is read from assets on every call. If it cannot be opened
                // or parsed, the exception is caught below and the cer_load_fail toast is shown.
                X509Certificate root_cer = GmUtil.getX509Certificate(mActivity.getAssets().open("mizhe.cer"));
                TLog.d("------------证书有效期：" +check_cer.getNotAfter().getTime());
                long expireTime = check_cer.getNotAfter().getTime();
                // The global expiry is recorded before the signature is checked, so even a
                // certificate that fails verification updates App.user_time.
                App.getInstance().user_time =  check_cer.getNotAfter().getTime();
                // Builds the signed message as shortNo, an underscore and the expiry in
                // milliseconds; shortNo "A12" with expiry 5000 gives "A12_5000".
                String deviceIdEt = shortNO + "_" + expireTime;

                // The signature is carried in the subject DN. The DN text is split on commas and
                // the SERIALNUMBER= part, minus its prefix, becomes sign; if several parts match,
                // the last one wins, and if none match, sign stays empty.
                String[] x500Names = check_cer.getSubjectDN().toString().split(",");
                String sign = "";
                for (int i = 0; i < x500Names.length; ++i) {
                    TLog.d("----证书信息：" + x500Names[i]);
                    if (x500Names[i].startsWith("SERIALNUMBER=")) {
                        sign = x500Names[i].replace("SERIALNUMBER=", "");
                    }
                }
                TLog.d("--------sign签名：" + sign);
                TLog.d("------设备id_有效期截至时间："+deviceIdEt);
                TLog.d("-----------服务器时间："+ NowTime.now()+"规定有效期："+check_cer.getNotAfter().getTime());
                if (isRegester) {
                    // For registration, the caller gets the raw result of GmUtil.verySign against
                    // the root certificate.
                    return GmUtil.verySign(root_cer,shortNO.getBytes(),deviceIdEt.getBytes(),sign);

                } else {
                    boolean result = GmUtil.verySign(root_cer,shortNO.getBytes(),deviceIdEt.getBytes(),sign);
                    if(result) {
                        TLog.e("-------------校验证书？");
                        // Uses a strict greater-than, so a certificate whose notAfter equals
                        // NowTime.now() still passes.
                        if (NowTime.now() > check_cer.getNotAfter().getTime()) {
                            mActivity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toasty.error(mActivity, mActivity.getResources().getString(R.string.cer_time_out)).show();
                                    // Records the class name of the calling screen under
                                    // activity_call_pay before opening the payment dialog, so the
                                    // code behind that dialog can tell which screen sent the user
                                    // there.
                                    PrefrenceUtils.put(mActivity, "activity_call_pay",mActivity.getComponentName().getClassName());
                                    PayWayUtils.getInstance().showPayWayDioglog(mActivity,false);
                                }
                            });
                            // Returns false right away; the toast and payment dialog run later on
                            // the UI thread.
                            return false;
                        } else {
                            TLog.d("--------------校验成功");
                            return true;
                        }
                    }else  {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toasty.error(mActivity,mActivity.getResources().getString(R.string.cer_content_err)).show();
                            }
                        });
                        // A signature mismatch clears both the certificate directory and the image
                        // directory through FileUtils.deleteTemplates, not just the file that
                        // failed.
                        FileUtils.deleteTemplates(new AppPaths().getCerFile().getAbsolutePath());
                        FileUtils.deleteTemplates(new AppPaths().getImgFile().getAbsolutePath());
                        return false;
                    }
                }
            } catch (IOException e) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toasty.error(mActivity, mActivity.getResources().getString(R.string.cer_load_fail)).show();
                    }
                });
                return false;
            } catch (CertificateException e) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        Toasty.error(mActivity, mActivity.getResources().getString(R.string.cer_load_fail)).show();
                    }
                });
                return false;
            }
        }
    }

    /**
     * Runs the same signature and expiry check as vrifyApp, for the vice certificate. Its toasts
     * are shown directly instead of through runOnUiThread, so it must be called on the main
     * thread. An expired vice certificate is removed quietly, with no toast and no payment dialog.
     */
    public boolean verifyViceCer(X509Certificate check_cer,Activity activity) {
        String shortNO = (String) PrefrenceUtils.get(activity,"shortNo","");
        if (check_cer == null) {
            Toasty.error(activity,activity.getResources().getString(R.string.cer_load_err)).show();
            return false;
        } else {
            try {
                X509Certificate root_cer = GmUtil.getX509Certificate(activity.getAssets().open("mizhe.cer"));
                TLog.d("------------副证书证书有效期：" +check_cer.getNotAfter().getTime());
                long expireTime = check_cer.getNotAfter().getTime();
                // Overwrites the App.user_time value that vrifyApp may have set, so whichever
                // certificate is verified last decides the global expiry.
                App.getInstance().user_time =  check_cer.getNotAfter().getTime();
                // Uses the same message format as the main certificate: shortNo, an underscore,
                // then the expiry in milliseconds.
                String deviceIdEt = shortNO + "_" + expireTime;

                String[] x500Names = check_cer.getSubjectDN().toString().split(",");
                String sign = "";
                for (int i = 0; i < x500Names.length; ++i) {
                    TLog.d("----副证书证书信息：" + x500Names[i]);
                    if (x500Names[i].startsWith("SERIALNUMBER=")) {
                        sign = x500Names[i].replace("SERIALNUMBER=", "");
                    }
                }
                TLog.d("--------副证书sign签名：" + sign);
                TLog.d("------副证书设备id_有效期截至时间："+deviceIdEt);
                TLog.d("-----------副证书服务器时间："+ NowTime.now()+"规定有效期："+check_cer.getNotAfter().getTime());

                boolean result = GmUtil.verySign(root_cer,shortNO.getBytes(),deviceIdEt.getBytes(),sign);
                if(result) {
                    if (NowTime.now() > check_cer.getNotAfter().getTime()) {
                        // On expiry only the vice file is deleted, so the next getLocalCers
                        // reports onViceSucced(null) while the main certificate is kept.
                        File cerFile = appPaths.getCerFile();
                        File file = new File(cerFile.getAbsolutePath(), "vice" + shortNO);
                        FileUtils.deleteFile(file.getAbsolutePath());
                        return false;
                    } else {
                        TLog.d("--------------副证书校验成功");
                        return true;
                    }
                }else  {
                    // A bad vice signature clears the whole certificate and image directories, so
                    // the main certificate is removed too.
                    Toasty.error( activity,activity.getResources().getString(R.string.cer_content_err)).show();
                    FileUtils.deleteTemplates(new AppPaths().getCerFile().getAbsolutePath());
                    FileUtils.deleteTemplates(new AppPaths().getImgFile().getAbsolutePath());
                    return false;
                }
            } catch (IOException e) {
                Toasty.error(activity, activity.getResources().getString(R.string.cer_load_fail)).show();
                return false;
            } catch (CertificateException e) {
                Toasty.error(activity, activity.getResources().getString(R.string.cer_load_fail)).show();
                return false;
            }
        }
    }


    /**
     * Asks the server whether the user may log in on this device. On success it continues with
     * getCerDownMsg; on a refusal it clears local data and broadcasts a logout. Every failure
     * reaches onCerGetListener.onFail.
     */
    public void checkUserBand(final String  phone) {
        final String ccode = (String) PrefrenceUtils.get(context,"country_code","");
        final String devId = (String) PrefrenceUtils.get(context,"user_uuid",""); ;
        final String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        // The timestamp is taken once, so the time parameter and the text inside the XXTEA
        // signature (phone followed by time) carry the same value.
        final long time = NowTime.now();
        String url = com.dalnoto.netty.UrlConstant.base() + "/api/user/userCheck";
        OkGo.<String>post(url)
                .params("shortNo",shortNO)
                .params("phone", phone)
                .params("time",time)
                .params("ccode",ccode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("lng", LocationTool.getInstance().getLongitude())
                .params("lat", LocationTool.getInstance().getLatitude())
                .params("loginDev",devId)
                .params("sign", XXTEA.encryptToBase64String(phone + time, "YOUR_USER_CHECK_SIGN_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body());
                            // A body without a boolean success field throws JSONException, which
                            // the catch below turns into onFail.
                            boolean success = object.getBoolean("success");
                            if (success) {
                                getCerDownMsg(phone);
                            } else {
                                // onFail is called before the logout steps. The extra
                                // login_accent_err toast is shown only for code 100, but any
                                // unsuccessful response deletes data and posts a sticky login_out
                                // event.
                                onCerGetListener.onFail();
                                int errcode = object.getInt("code");
                                if (errcode == 100) {
                                    Toasty.error(context,context.getString(R.string.login_accent_err)).show();
                                }
                                // The stored context must be an Activity here, or the cast throws
                                // ClassCastException.
                                FileUtils.logoutDeleteData((Activity) context);
                                EventBus.getDefault().postSticky(new Message("login_out"));
                            }
                        } catch (JSONException e) {
                            onCerGetListener.onFail();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP failures report onFail and show the network error toast.
                        super.onError(response);
                        onCerGetListener.onFail();
                        Toasty.error(context,context.getString(R.string.net_work_err)).show();
                    }
                });
    }

    /*
    获取主副证书的下载信息
  */
    public void getCerDownMsg(String  phone) {
        // Asks the server where to download the main and vice certificates, then starts
        // OssCerDowload to fetch them. The devId parameter carries the phone number, while
        // loginDev carries the stored user_uuid.
        final String ccode = (String) PrefrenceUtils.get(context,"country_code","");
        final String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        final String devId = (String) PrefrenceUtils.get(context,"user_uuid",""); ;
        // Builds the device name as brand without underscores, an underscore, then model with
        // spaces turned into underscores; brand "Foo_Bar" and model "X 10" give "FooBar_X_10".
        final String deviceName = Build.BRAND.replace("_","")+"_"+Build.MODEL.replace(" ","_");
        final long time = NowTime.now();
        String url = com.dalnoto.netty.UrlConstant.base() + "/api/cer/checkCers";
        OkGo.<String>post(url)
                .params("devId",phone)
                .params("devName",deviceName)
                .params("time",time)
                .params("ccode",ccode)
                .params("shortNo",shortNO)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("loginDev",devId)
                .params("sign", XXTEA.encryptToBase64String(phone + time,"YOUR_CER_SIGN_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body());
                            boolean success = object.getBoolean("success");
                            if(success){
                                JSONObject data = object.optJSONObject("data");
                                // A missing data object fails at once. Inside it, master and
                                // second are each optional, but if one is present without ossUrl,
                                // getString throws and the catch reports onFail.
                                if (data == null){
                                    onCerGetListener.onFail();
                                    return;
                                }
                                boolean hasM  = false;
                                boolean hasS = false;
                                String murl = "";
                                String surl = "";
                                if (data.has("master")){
                                    hasM = true;
                                    JSONObject master = data.getJSONObject("master");
                                    murl = master.getString("ossUrl");
                                }
                                if (data.has("second")){
                                    hasS = true;
                                    JSONObject second = data.getJSONObject("second");
                                    surl = second.getString("ossUrl");
                                }
                                AppPaths appPaths = new AppPaths();
                                File cerFile = appPaths.getCerFile();
                                File file = new File(cerFile.getAbsolutePath(),shortNO);
                                File vieceFile = new File(cerFile.getAbsolutePath(),"vice"+shortNO);
                                // Clears cer_update_time when no main file exists yet, so the
                                // stored update time never outlives the certificate it describes.
                                if(!file.exists()){
                                    PrefrenceUtils.put(context,"cer_update_time","");
                                }
                                // Flags and URLs are passed as parsed. A URL left empty goes with
                                // a false flag, so the task never opens it.
                                new OssCerDowload(file,vieceFile ,context,onCerGetListener,murl,surl,hasM,hasS).execute();
                            }else{
                                onCerGetListener.onFail();
                            }
                        } catch (JSONException e) {
                            onCerGetListener.onFail();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onCerGetListener.onFail();
                    }
                });
    }

    /**
     * Requests a free certificate for the user and downloads only the main certificate with
     * OssDowload. Unlike getCerDownMsg, it sends no loginDev parameter, and onViceSucced is never
     * called on this path.
     */
    public void getFreeCerDownMsg(String  phone) {
        final String ccode = (String) PrefrenceUtils.get(context,"country_code","");
        final String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        final String deviceName = Build.BRAND.replace("_","")+"_"+Build.MODEL.replace(" ","_");
        final long time = NowTime.now();
        String url = com.dalnoto.netty.UrlConstant.base() + "/api/cer/createFreeCer";
        OkGo.<String>post(url)
                .params("devId",phone)
                .params("devName",deviceName)
                .params("time",time)
                .params("ccode",ccode)
                .params("shortNo",shortNO)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("sign", XXTEA.encryptToBase64String(phone + time,"YOUR_CER_SIGN_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body());
                            boolean success = object.getBoolean("success");
                            if(success){
                                // bucketName, fileName, endpoint and ossUrl are all required; any
                                // missing key throws JSONException and leads to onFail. The
                                // download itself uses ossUrl.
                                JSONObject oss = object.getJSONObject("data");
                                String bucketName = oss.getString("bucketName");
                                String name = oss.getString("fileName");
                                String endpoint = oss.getString("endpoint");
                                String ossUrl = oss.getString("ossUrl");

                                AppPaths appPaths = new AppPaths();
                                File cerFile = appPaths.getCerFile();
                                File file = new File(cerFile.getAbsolutePath(),shortNO);
                                // As in getCerDownMsg, the stored update time is cleared when no
                                // main file exists yet.
                                if(!file.exists()){
                                    PrefrenceUtils.put(context,"cer_update_time","");
                                }
                                new OssDowload(bucketName,name,file,endpoint,context,onCerGetListener,ossUrl).execute();
                            }else{
                                onCerGetListener.onFail();
                            }
                        } catch (JSONException e) {
                            onCerGetListener.onFail();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        onCerGetListener.onFail();
                    }
                });
    }

    /**
     * Background task that copies one URL into outputFile over HttpURLConnection and then passes
     * the parsed certificate to onSucced. The result string is "ok" on success and null on any
     * failure, including a failure while closing a stream.
     */
    private static class OssDowload extends AsyncTask<String, Integer, String> {
        private String bucketName;
        private String fileNmae;
        private File outputFile;
        /**
         * Read buffer of 10240 bytes, shared in size by all three download tasks.
         */
        private static final int BUFFER_SIZE = 10240;
        private Context context;
        private OnCerGetListener onCerGetListener;
        private String endPoint;
        private OSS oss;
        private String murl;
        private String reuslt;
        public OssDowload(String bucketName, String fileNmae,  File outputFile,String endPoint,Context context,OnCerGetListener onCerGetListener,String murl) {
            this.bucketName = bucketName;
            this.fileNmae = fileNmae;
            this.outputFile = outputFile;
            this.endPoint = endPoint;
            this.context = new WeakReference<>(context).get();
            this.onCerGetListener = onCerGetListener;
            this.murl = murl;
        }
        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream output = null;
            try {
                URL url = new URL(murl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                // Connect and read timeouts are 10 seconds each; a stall past either throws, and
                // the catch turns it into a null result.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                connection.connect();
                input = connection.getInputStream();
                // FileOutputStream truncates any existing file, so a download that breaks partway
                // leaves a partial certificate behind.
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[BUFFER_SIZE];
                int count;
                // Copies until read returns -1, writing only the count bytes filled on each pass.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                // Stores as a string the millisecond value that TimeUtil.getEndTimestamp derives
                // from NowTime.now().
                PrefrenceUtils.put(context,"cer_update_time", TimeUtil.getEndTimestamp(new Date(NowTime.now())).getTime()+"");
                reuslt = "ok" ;
            } catch (Exception e) {
                e.printStackTrace();
                reuslt = null;
            } finally {
                try {
                    // A failed close sets the result to null, so a completed copy is still
                    // reported as a failure.
                    if (output != null)
                        output.close();
                }catch (IOException ignored) {
                    reuslt = null;
                }
                try {
                    if (input != null)
                        input.close();

                }catch (IOException ignored) {
                    reuslt = null;
                }
            }
            return reuslt;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Checks the field rather than s; both hold the value doInBackground returned. The
            // timestamp is written again here, then the file is parsed and delivered.
            if (reuslt == null ){
                onCerGetListener.onFail();
            }else{
                if (s.equals("ok")) {
                    PrefrenceUtils.put(context,"cer_update_time", TimeUtil.getEndTimestamp(new Date(NowTime.now())).getTime()+"");
                }
                X509Certificate mainCertificate = GmUtil.readCert(outputFile);
                onCerGetListener.onSucced(mainCertificate);
            }
        }
    }


    /**
     * Background task that downloads the main and then the vice certificate, one after the other
     * and each only if its flag is set. On success, onPostExecute parses both files and calls
     * onSucced and then onViceSucced. Any exception in either download makes the result null and
     * reports onFail, even if the main file was already written.
     */
    private static class OssCerDowload extends AsyncTask<String, Integer, String> {
        private File outputFile;
        private File vieceFile;
        private static final int BUFFER_SIZE = 10240;
        private Context context;
        private OnCerGetListener onCerGetListener;
        private boolean hasS;
        private boolean hasM;
        private String murl;
        private String surl;
        private String reuslt;
        public OssCerDowload(File outputFile, File vieceFile,Context context, OnCerGetListener onCerGetListener,String murl,String surl,boolean hasM,boolean hasS) {
            this.outputFile = outputFile;
            this.vieceFile = vieceFile;
            this.context = new WeakReference<>(context).get();
            this.onCerGetListener = onCerGetListener;
            this.murl = murl;
            this.surl = surl;
            this.hasM = hasM;
            this.hasS = hasS;
        }
        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream output = null;
            try {
                if (hasM) {
                    URL url = new URL(murl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    connection.connect();
                    // getResponseCode makes the connection wait for the response headers before
                    // getContentLength is read. getContentLength returns -1 when the server sends
                    // no length, and no progress is published in that case.
                    connection.getResponseCode();
                    int lengt1h1 = connection.getContentLength();
                    input = connection.getInputStream();
                    output = new FileOutputStream(outputFile);

                    byte data[] = new byte[BUFFER_SIZE];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lengt1h1 > 0) {
                            // total is a long, so total * 100 cannot overflow int on large files;
                            // 5120 bytes of 10240 publishes 50.
                            publishProgress((int) (total * 100 / lengt1h1));
                        }
                        output.write(data, 0, count);
                    }
                }
                if (hasS){
                    // The connection variable is reused for the vice download after the main one
                    // finishes.
                    URL surlUrl = new URL(surl);
                    connection = (HttpURLConnection) surlUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    connection.connect();
                    InputStream viceInput = connection.getInputStream();
                    FileOutputStream viceOutput = new FileOutputStream(vieceFile);

                    byte data[] = new byte[BUFFER_SIZE];
                    int count;
                    while ((count = viceInput.read(data)) != -1) {
                        viceOutput.write(data, 0, count);
                    }
                }
                // The result is set to "ok" only after both requested downloads have been fully
                // copied.
                reuslt = "ok" ;

            } catch (Exception e) {
                e.printStackTrace();
                reuslt = null;
            } finally {
                try {
                    // As in OssDowload, a failure closing the main streams turns the result into
                    // null and is logged.
                    if (output != null)
                        output.close();
                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error1:" + e.getMessage());
                }
                try {
                    if (input != null)
                        input.close();

                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error2:" + e.getMessage());
                }
            }

            return reuslt;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (reuslt == null ){
                onCerGetListener.onFail();
            }else{
                // Both files are read whenever the task reports ok, including one whose flag was
                // false, so that certificate comes from whatever file is already on disk.
                if(s.equals("ok")) {
                    X509Certificate mainCertificate = GmUtil.readCert(outputFile);
                    X509Certificate viceCertificate = GmUtil.readCert(vieceFile);
                    onCerGetListener.onSucced(mainCertificate);
                    onCerGetListener.onViceSucced(viceCertificate);
                }
            }
        }
    }


    /*
       校验证书是否更新
     */
    private void checkService(String phone) {
        // Asks the server whether newer certificates exist. If so, it downloads them with
        // OssUpdateDowload; if not, it reports success at once. Every failure, including a body
        // that is not valid JSON, reaches checkMainCerListener.onFail.
        final String ccode = (String) PrefrenceUtils.get(context,"country_code","");
        long time = NowTime.now();
        final String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        String url = com.dalnoto.netty.UrlConstant.base() + "/api/cer/checkUpdate";
        OkGo.<String>post(url)
                .params("shortNo",shortNO)
                .params("mobile",phone)
                .params("time",time)
                .params("ccode",ccode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("sign", XXTEA.encryptToBase64String(phone +time, "YOUR_CER_SIGN_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(response.body());
                            boolean success = object.getBoolean("success");
                            if(success){
                                JSONObject data = object.optJSONObject("data");
                                if (data==null){
                                    checkMainCerListener.onFail();
                                    return;
                                }
                                // id is required and a missing id throws into the catch. The flags
                                // default to false and the URLs to "" when absent.
                                String id = data.getString("id");
                                boolean hasM = data.optBoolean("hasM");
                                boolean hasS = data.optBoolean("hasS");
                                String mcerUrl = data.optString("mcerUrl");
                                String scerUrl = data.optString("scerUrl");
                                AppPaths appPaths = new AppPaths();
                                File cerFile = appPaths.getCerFile();
                                File file = new File(cerFile.getAbsolutePath(),shortNO);
                                File vieceFile = new File(cerFile.getAbsolutePath(),"vice"+shortNO);

                                // Clears cer_update_time when the main file does not exist, as the
                                // fetch chain does.
                                if(!file.exists()){
                                    PrefrenceUtils.put(context,"cer_update_time","");
                                }
                                // Uses the non-short-circuit | operator, which on two booleans
                                // gives the same result as ||. When neither flag is set, the
                                // listener succeeds without any download and the server is not
                                // told of an update.
                                if (hasM | hasS)
                                    new OssUpdateDowload(file,context,hasS,hasM,vieceFile,checkMainCerListener,id,mcerUrl,scerUrl).execute();
                                else
                                    checkMainCerListener.onSucced();
                            }else{
                                checkMainCerListener.onFail();
                            }
                        } catch (JSONException e) {
                            checkMainCerListener.onFail();
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        checkMainCerListener.onFail();
                    }
                });
    }

    /*
    有主副证书的更新
   */
   private static class OssUpdateDowload extends AsyncTask<String, Integer, String> {
        private File outputFile;
        private static final int BUFFER_SIZE = 10240;
        private Context context;
        private OnCheckCerListener onCerGetListener;
        private boolean hasS = false;
        private boolean hasM = false;
        private File vieceFile;
        private String dataId;
        private String murl;
        private String surl;
        private String reuslt;
        public OssUpdateDowload(File outputFile,Context context,boolean hasS, boolean hasM,File vieceFile,OnCheckCerListener onCerGetListener,String dataId,String murl,String surl) {
            this.outputFile = outputFile;
            this.context = new WeakReference<>(context).get();
            this.onCerGetListener = onCerGetListener;
            this.hasS  = hasS;
            this.vieceFile = vieceFile;
            this.hasM = hasM;
            this.dataId = dataId;
            this.murl = murl;
            this.surl = surl;
        }
        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            HttpURLConnection connection = null;
            FileOutputStream output = null;
            // The vice streams are declared outside the try, so the finally block can close them
            // along with the main ones.
            InputStream viceInput = null;
            FileOutputStream viceOutput = null;
            try {
                if(hasM) {
                    URL url = new URL(murl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    connection.connect();
                    connection.getResponseCode();
                    int lengt1h1 = connection.getContentLength();
                    input = connection.getInputStream();
                    output = new FileOutputStream(outputFile);

                    byte data[] = new byte[BUFFER_SIZE];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        if (lengt1h1 > 0) {
                            // Progress is a whole percentage of getContentLength and is published
                            // only when the length is known.
                            publishProgress((int) (total * 100 / lengt1h1));
                        }
                        output.write(data, 0, count);
                    }
                }
                if(hasS){

                    URL surlUrl = new URL(surl);
                    connection = (HttpURLConnection) surlUrl.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
                    connection.connect();
                    viceInput = connection.getInputStream();
                    viceOutput = new FileOutputStream(vieceFile);

                    byte data[] = new byte[BUFFER_SIZE];
                    int count;
                    while ((count = viceInput.read(data)) != -1) {
                        viceOutput.write(data, 0, count);
                    }

                }
                // Reached only after every requested download has been copied without an
                // exception.
                reuslt = "ok" ;
            } catch (Exception e) {
                e.printStackTrace();
                reuslt = null;
            } finally {
                try {
                    if (output != null)
                        output.close();
                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error1:" + e.getMessage());
                }
                try {
                    if (input != null)
                        input.close();

                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error2:" + e.getMessage());
                }
                try {
                    // Each of the four closes is tried separately, so one failure still lets the
                    // others run; any failure sets the result to null.
                    if (viceOutput != null)
                        viceOutput.close();
                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error1:" + e.getMessage());
                }
                try {
                    if (viceInput != null)
                        viceInput.close();

                }catch (IOException e) {
                    reuslt = null;
                    TLog.e("download file error2:" + e.getMessage());
                }
            }

            return reuslt;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (reuslt == null ){
                onCerGetListener.onFail();
            }else{
                // The listener is told of success before the server report is sent, and the
                // report's outcome never reaches the listener.
                onCerGetListener.onSucced();
                updatedToService(dataId,context);
            }
        }
    }

    /**
     * Tells the server that the update named by dataId has been applied, using the phone and
     * shortNo stored in preferences and the same XXTEA signature of phone plus time. The reply is
     * only logged, and network errors are passed to the default handler without affecting the
     * caller.
     */
    private static void updatedToService(String dataId,Context context) {
        final String ccode = (String) PrefrenceUtils.get(context,"country_code","");
        final String phone = (String) PrefrenceUtils.get(context,"user_phone","");
        final String shortNO = (String) PrefrenceUtils.get(context,"shortNo","");
        long time = NowTime.now();
        String url = com.dalnoto.netty.UrlConstant.base() + "/api/cer/update";
        OkGo.<String>post(url)
                .params("shortNo",shortNO)
                .params("mobile",phone)
                .params("dataId",dataId)
                .params("time",time)
                .params("ccode",ccode)
                .params("timeZoom", TimeUtil.getTimeZone())
                .params("sign", XXTEA.encryptToBase64String(phone +time, "YOUR_CER_SIGN_KEY"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String results = response.body();
                        TLog.e("---结果："+results);

                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Returns true only when the current time is before both the user's end time and the parsed
     * offline_date. An unset or unparseable offline_date returns false, as long as
     * TimeUtil.stringToDate returns null for it. With userEndTimer 2000, offlineTime 1500 and a
     * current time of 1000, the result is true; at 1600 it is false; at exactly 1500 it is also
     * false, since both comparisons are strict.
     */
    public boolean isOffLineDate(Context context,final long userEndTimer) {
        String string_offLine = (String) PrefrenceUtils.get(context,"offline_date","");
        // The stored date is parsed with the two-digit-year pattern yy-MM-dd, so the offline limit
        // is the start of that day as TimeUtil interprets it.
        Date offLineDate = TimeUtil.stringToDate(string_offLine,"yy-MM-dd");
        if (offLineDate == null) {
            return false;
        } else {
            long offlineTime = offLineDate.getTime();
            TLog.d("用户使用期限："+ userEndTimer + "  离线模式期限："+ offlineTime +" "+ "当前时间：" + NowTime.now());
            // NowTime.now() is read twice, once for each comparison.
            if(NowTime.now() < userEndTimer) {
                return  NowTime.now() < offlineTime ?true:false;
            }else {
                return false;
            }
        }
    }


    /**
     * Callbacks for the fetch chain. onSucced receives the main certificate. onViceSucced receives
     * the vice certificate, which getLocalCers passes as null when no vice file exists. onFail
     * covers request, parse and download failures alike. Download results arrive from
     * AsyncTask.onPostExecute, on the main thread.
     */
    public interface OnCerGetListener{
        void onSucced(X509Certificate x509Certificate);
        void onViceSucced(X509Certificate vx509Certificate);
        void onFail();
    }

    /**
     * Callbacks for the update chain. onSucced means no update was needed or every requested file
     * was downloaded; onFail means the check or a download failed.
     */
    public interface OnCheckCerListener{
        void onSucced();
        void onFail();
    }

}
