/*
 * Turns an "smbj:" locator of the form user@password//host:port/share/object into an EndPoint,
 * decrypting the user name and password with the shared credential key. It returns null when the
 * share part is missing.
 */
package com.dalnoto.server.smbj;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.TLog;

public class StrUtils {

    /**
     * 获取解密后的用户名、密码、ip、bucketName、端口号
     *
     * @param ecUrl smbj://tfZBlC99eYM@tfZBlC99eYM//192.168.50.124:1234/12345/xxx.png
     * @return
     */
    public static EndPoint getSmbjInfo(String ecUrl) {
        // replace changes every "smbj", not just the prefix. The resulting "smb:" scheme is four
        // characters long, which is why the user name starts at index 4.
        ecUrl = ecUrl.replace("smbj", "smb");
        //userName:第四个字符开始---》username与password中间
        String username0 = ecUrl.substring(4, ecUrl.indexOf("@"));
        //i92@i92//192.168.1.104:1234/im/31981B6ACABF92494AB6E2BAB3FB9005.png
        String password0 = ecUrl.substring(ecUrl.indexOf("@") + 1, ecUrl.indexOf("//"));
        //192.168.1.104:1234/im/31981B6ACABF92494AB6E2BAB3FB9005.png
        String SmbjUrl = ecUrl.replace(username0 + "@" + password0, "");
        TLog.e("截取的username:" + username0);
        String password = XXTEA.decryptBase64StringToString(password0, EndPoint.CREDENTIAL_KEY);
        String userName = XXTEA.decryptBase64StringToString(username0, EndPoint.CREDENTIAL_KEY);
        String ip0 = SmbjUrl.substring(6, SmbjUrl.lastIndexOf(":"));

        // Splitting on '/' gives "smb:", "", "host:port", "share" and so on. Fewer than four parts
        // means no share, so null is returned, though decryption has already run.
        String[] sArr = SmbjUrl.split("/");
        if (sArr.length < 4) {
            return null;
        }
        //ip:port
        String port0 = sArr[2].substring(sArr[2].lastIndexOf(":") + 1);
        String ecShareFileName = sArr[3];
        TLog.e("解密的username:" + userName + "ip" + ip0 + " port:" + port0 + " sharedFolder:" + ecShareFileName + "  url:" + SmbjUrl);
        // The user name goes into the access key id, the password into the secret, the host into
        // the endpoint and the share into the bucket name. The port stays text, and the object
        // path is not stored.
        EndPoint ossEndPoint = new EndPoint();
        ossEndPoint.setAccessKeyId(userName);
        ossEndPoint.setAccessKeySecret(password);
        ossEndPoint.setEndpoint(ip0);
        ossEndPoint.setPort(port0);
        ossEndPoint.setBucketName(ecShareFileName);

        return ossEndPoint;
    }


}
