/*
 * Picks the OSS endpoint with the lowest ping time and hands it to a listener. getEndPointList
 * posts a signed request to /api/oss/list and waits on DownloadAsync for the JSON reply. Gson
 * turns its data array into EndPoint objects, and the method then waits on PingAsync. PingAsync
 * pings each http endpoint through doPing, saves the fastest one as JSON under ali_endPoint in
 * Login_sp and returns its index. Ping results and the listener sit in static fields, so every
 * call shares and overwrites them.
 */
package com.dalnoto.aliyun;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnoto.data.Login_sp;
import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.time.NowTime;
import com.dalnoto.utils.StringUtils;
import com.dalnoto.utils.TLog;
import com.dalnoto.utils.TimeUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class EndpointSetUtils {
    private static List<PingResult> pingList = new ArrayList<>();
    private static OnEndPointChooseListener listener;
    private Context context;

    /**
     * Returns true only when the server reports success, at least one endpoint answered a ping,
     * and the listener has been called with the chosen one; every other outcome returns false. The
     * caller's thread blocks on both background tasks.
     */
    public static boolean getEndPointList(Context context, OnEndPointChooseListener onChooseListener) {
        listener = onChooseListener;
        String randomString = XXTEA.getBitRandom(12);
        TLog.e("--------------随机字符串：" + randomString);
        long time = NowTime.now();
        // The signature covers the random string followed by the time value, and both are also
        // sent as plain fields in the body.
        String sign = XXTEA.encryptToBase64String(randomString + time, "ENCRYPTION_KEY_PLACEHOLDER");
        TLog.e("sign:" + sign);
        try {
            // Base64 output can contain +, / and =, which would change meaning in a form-encoded
            // body; if encoding failed, the raw Base64 string is sent.
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data = "&randomStr=" + randomString + "&time=" + time + "&sign=" + sign
                + "&timeZoom=" + TimeUtil.getTimeZone();
        DownloadAsync down = new DownloadAsync(context, data, false);
        try {
            // get() blocks until the POST task returns. A null body means a non-200 status, a
            // reply without a content type, or an exception inside the task.
            String result = down.execute(com.dalnoto.netty.UrlConstant.base() + "/api/oss/list").get();
            if (StringUtils.isEmpty(result)) {
                return false;
            }
            TLog.d("------------获取enpoint列表：" + (result));
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success")) {
                //解析endpoint列表
                String data1 = jsonObject.getString("data");
                Type type = new TypeToken<List<EndPoint>>() {
                }.getType();
                Gson gson = new Gson();
                List<EndPoint> point_list = gson.fromJson(data1, type);
                //进行ping测试，选出最快的endpoint
                PingAsync pingAsync = new PingAsync(point_list, context, listener);
                Integer point_num = pingAsync.execute().get();
                if (point_num != -1) {
                    listener.onChoose(point_list.get(point_num));
                    return true;
                }
            }
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface OnEndPointChooseListener {
        void onChoose(EndPoint endPoint);
    }

    /**
     * Sends one POST carrying the prepared form body to the URL passed to execute, and returns the
     * response text or null.
     */
    private static class DownloadAsync extends AsyncTask<String, Integer, String> {
        private Context context;
        private String reuslt;
        private String date;
        private boolean checkUpdate = false;

        public DownloadAsync(Context context, String dataStr, boolean checkUpdate) {
            this.context = context;
            this.date = dataStr;
            this.checkUpdate = checkUpdate;
        }

        @Override
        protected String doInBackground(String... params) {
            TLog.e("downloadAsync", params[0]);
            InputStream res = null;
            HttpURLConnection connection = null;
            OutputStream os = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setConnectTimeout(9 * 1000);
                connection.setReadTimeout(9 * 1000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Charset", "UTF-8");
                connection.setRequestProperty(
                        "Accept-Encoding", "gzip, deflate");
                os = connection.getOutputStream();
                os.write(date.getBytes());
                os.flush();
                os.close();
                TLog.e("-------访问状态：" + connection.getResponseCode());
                if (connection.getResponseCode() == 200) {
                    // A 200 reply without a Content-Type header is treated as a timeout and yields
                    // null.
                    if (connection.getContentType() == null) {
                        TLog.e("------超时");
                        reuslt = null;
                        return reuslt;
                    }
                    res = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(res));
                    StringBuffer bf = new StringBuffer();
                    String line;
                    // readLine drops line breaks, so the lines are joined without them; for a JSON
                    // body this changes only whitespace.
                    while ((line = reader.readLine()) != null) {
                        bf.append(line);
                    }
                    reuslt = bf.toString();
                }
            } catch (Exception e) {
                TLog.e("download file error:" + e.getMessage());
            } finally {
                if (res != null) {
                    try {
                        res.close();
                    } catch (IOException e) {
                        TLog.e("download file error2:" + e.getMessage());
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        TLog.e("download file error2:" + e.getMessage());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return reuslt;
        }
    }

    private static class PingAsync extends AsyncTask<String, Integer, Integer> {
        private Context context;
        private List<EndPoint> list;
        private Integer result = -1;
        private OnEndPointChooseListener listener;

        private PingAsync(List<EndPoint> list, Context context, EndpointSetUtils.OnEndPointChooseListener listener) {
            this.list = list;
            this.context = context;
            this.listener = listener;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // pingList is static, so results from an earlier run are dropped first.
            pingList.clear();
            //ping所有http域名
            for (int i = 0; i < list.size(); i++) {
                String addr = list.get(i).getEndpoint();
                if (addr.contains("http://")) {
                    addr = addr.substring(7, addr.endsWith("/") ? addr.length() - 1 : addr.length());
                    TLog.e("--------------开始ping 次数：" + i);
                    EndpointSetUtils.doPing(addr, i);
                }
            }
            if (pingList.isEmpty()) {
                return result;
            }
            int min_index = 0;
            // Linear search for the smallest time. The strict comparison keeps the earliest entry
            // on ties, so times 30, 12, 12 pick position 1.
            float min = pingList.get(0).getTimeTaken();
            for (int i = 0; i < pingList.size(); i++) {
                if (pingList.get(i) != null) {
                    if (min > pingList.get(i).getTimeTaken()) {
                        min = pingList.get(i).getTimeTaken();
                        min_index = i;
                    }
                }
            }

            TLog.e("-------------最快的是：" + pingList.get(min_index).getAddress());
            Gson gson = new Gson();
            // Skipped and unreachable endpoints add no pingList entry, so positions differ from
            // list positions, and matchUid maps them back. For example, a list of one https
            // endpoint followed by http A and B gives A and B matchUid 1 and 2; if B is fastest,
            // pingList position 1 becomes list index 2.
            min_index = Integer.parseInt(pingList.get(min_index).getMatchUid());
            String point_json = gson.toJson(list.get(min_index));
            TLog.e("-------------写入本地：" + point_json);
            // OssClientUtils reads this ali_endPoint entry back when it rebuilds its client.
            Login_sp.remove(context, "ali_endPoint");
            Login_sp.put(context, "ali_endPoint", point_json);
            result = min_index;
            return result;
        }
    }


    /**
     * Pings one host with a 1000 ms timeout and appends the result, tagged with its list index, to
     * pingList. An unknown host adds no entry.
     */
    private static void doPing(String addr, int index) {
        PingResult pingResult = null;
        try {
            pingResult = Ping.onAddress(addr).setTimeOutMillis(1000).doPing();
            pingResult.setMatchUid(String.valueOf(index));
            pingList.add(pingResult);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return;
        }
        TLog.e("Pinging Address: " + pingResult.getAddress().getHostAddress() + "\n"
                + " HostName: " + pingResult.getAddress().getHostName() + " \n"
                + String.format("%.2f ms", pingResult.getTimeTaken()));
    }
}
