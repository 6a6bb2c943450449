/*
 * Turns the smb back address built by Utils.uploadListFiles into an EndPoint with decrypted
 * username, password and host.
 */
package com.dalnoto.server.smb;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.utils.TLog;

public class StrUtils {

    /**
     * 从 smb 回传地址中解析出用户名、密码和主机
     */
    public static EndPoint getSmbjInfo(String endpointTmp) {
        String username = endpointTmp.substring(4, endpointTmp.indexOf("@"));
        String password = endpointTmp.substring(endpointTmp.indexOf("@")+1,endpointTmp.indexOf("//"));
        String endPoint = endpointTmp.replace(username+"@"+password,"");
        TLog.e("截取的username:" + username);
        password = XXTEA.decryptBase64StringToString(password, EndPoint.CREDENTIAL_KEY);
        username = XXTEA.decryptBase64StringToString(username, EndPoint.CREDENTIAL_KEY);
        String host = endPoint.substring(endPoint.indexOf("smb://")+6,endPoint.indexOf("/",endPoint.indexOf("smb://")+6));

        TLog.e("解密的username:" + username+"  url:"+endPoint);
        EndPoint endPoint1 = new EndPoint();
        endPoint1.setAccessKeyId(username);
        endPoint1.setAccessKeySecret(password);
        endPoint1.setEndpoint(host);
        return endPoint1;
    }
}
