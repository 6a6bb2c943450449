/*
 * Keeps one shared OSS client built from a stored EndPoint. init sets the endpoint and builds the
 * client right away. getOssClient and getEndPoint load the endpoint from the ali_endPoint JSON in
 * Login_sp when their static field is empty. Client building runs in InitOssAsynct while callers
 * block on its result.
 */
package com.dalnoto.aliyun;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.TLog;
import com.google.gson.Gson;

/**
 * 单例模式获取OSSClient
 */

public class OssClientUtils {
    private static OssClientUtils _instance = null;

    private static OSS oss = null;

    private static EndPoint endPoint;

    private OssClientUtils() {
    }

    public static synchronized OssClientUtils getInstance() {
        if (_instance == null) {
            _instance = new OssClientUtils();
        }
        return _instance;
    }

    /**
     * Builds a new client even if one exists. A failure in the task is only printed, which leaves
     * the previous oss, or null, in place.
     */
    public void init(EndPoint endPoint, Context context) {
        OssClientUtils.endPoint = endPoint;
        InitOssAsynct initOssAsynct = new InitOssAsynct(context);
        try {
            initOssAsynct.execute().get();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached client, or on first use rebuilds it from the saved endpoint. It returns
     * null when the task fails or has no endpoint.
     */
    public OSS getOssClient(Context context) {
        if (oss == null) {
            TLog.e("-----oss为空，重新初始化");
            String string = (String) Login_sp.get(context, "ali_endPoint", "");
            Gson gson = new Gson();
            endPoint = gson.fromJson(string, EndPoint.class);
            InitOssAsynct initOssAsynct = new InitOssAsynct(context);
            try {
                return initOssAsynct.execute().get();
            } catch (Exception e) {
                return null;
            }
        }
        return oss;
    }

    /**
     * Reads preferences only while nothing is cached, so a later saved endpoint is not seen until
     * init or a client rebuild replaces this one.
     */
    public EndPoint getEndPoint(Context context) {
        if (endPoint == null) {
            String string = (String) Login_sp.get(context, "ali_endPoint", "");
            Gson gson1 = new Gson();
            endPoint = gson1.fromJson(string, EndPoint.class);
        }
        return endPoint;
    }

    private class InitOssAsynct extends AsyncTask<String, Integer, OSS> {
        private Context context;

        public InitOssAsynct(Context context) {
            this.context = context;
        }

        @Override
        protected OSS doInBackground(String... params) {
            // Nothing stored yet (first start without the server's list): no client.
            if (endPoint == null) {
                return null;
            }
            OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    TLog.e("----------------本地endpoint=" + endPoint.toString());
                    return OSSUtils.sign(XXTEA.decryptBase64StringToString(endPoint.getAccessKeyId(), EndPoint.CREDENTIAL_KEY),
                            XXTEA.decryptBase64StringToString(endPoint.getAccessKeySecret(), EndPoint.CREDENTIAL_KEY), content);
                }
            };
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            // Kept in the static field, so later getOssClient calls return it without reading
            // preferences.
            oss = new OSSClient(context, endPoint.getEndpoint(), credentialProvider, conf);
            return oss;
        }
    }


}
