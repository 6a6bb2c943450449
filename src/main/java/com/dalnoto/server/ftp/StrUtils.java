/*
 * Parses the back URL built by FileLoader's sftp and ftp uploads into an EndPoint, decrypting the
 * user and password on the way. Also strips a suffix from a string.
 */
package com.dalnoto.server.ftp;

import com.dalnoto.data.data.EndPoint;
import com.dalnoto.seal.xxtea.XXTEA;

public class StrUtils {

    /**
     * 解析 ftp/sftp 回传地址（与 SftpUtlsByJsch 生成的格式相同）
     *
     * @param ecUrl sftp://<加密用户名>:<加密密码>@host:port/ftpPath/objectName
     * @return 用户名、密码、host、端口；bucketName 为远程文件路径（ftpPath/objectName）；格式不对时为 null
     */
    public static EndPoint getSmbjInfo(String ecUrl) {
        int start = ecUrl.indexOf("://");
        int at = ecUrl.indexOf("@");
        if (start < 0 || at < start) {
            return null;
        }
        String[] userPass = ecUrl.substring(start + 3, at).split(":");
        // The search starts at the "@", so only slashes after it mark the start of the path.
        int slash = ecUrl.indexOf("/", at);
        if (userPass.length != 2 || slash < 0) {
            return null;
        }
        String hostPort = ecUrl.substring(at + 1, slash);
        // lastIndexOf leaves a host without a port whole, and port is then "".
        int colon = hostPort.lastIndexOf(":");
        EndPoint endPoint = new EndPoint();
        endPoint.setAccessKeyId(XXTEA.decryptBase64StringToString(userPass[0], EndPoint.CREDENTIAL_KEY));
        endPoint.setAccessKeySecret(XXTEA.decryptBase64StringToString(userPass[1], EndPoint.CREDENTIAL_KEY));
        endPoint.setEndpoint(colon < 0 ? hostPort : hostPort.substring(0, colon));
        endPoint.setPort(colon < 0 ? "" : hostPort.substring(colon + 1));
        endPoint.setBucketName(ecUrl.substring(slash + 1));
        return endPoint;
    }

    /** str without its ending suffix (str itself when it does not end with it). */
    public static String removeSuffix(String str, String suffix) {
        // For example, removeSuffix("a.tar.gz", ".gz") gives "a.tar".
        return str.endsWith(suffix) ? str.substring(0, str.length() - suffix.length()) : str;
    }
}
