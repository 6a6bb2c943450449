/*
 * Copies files between local storage and an SMB disk share through the smbj library, using a
 * DiskShare the caller has already connected; none of the transfer methods closes the share.
 * downLoadFile streams one remote file into a local folder in fixed-size chunks and reports
 * progress. uploadFile writes one local file to a remote path after creating any missing parent
 * folders. uploadListFiles does the same for a batch and gives each written entry an "smbj:"
 * locator. That locator carries the XXTEA-encrypted, Base64 user name and password together with
 * host, port, share and object name, and the smbj StrUtils parser reads it back.
 */
package com.dalnoto.server.smbj;

import com.dalnoto.data.data.OssUpload;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.utils.TLog;
import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileStandardInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.ProgressListener;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.io.InputStreamByteChunkProvider;
import com.hierynomus.smbj.share.DiskShare;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SmbjUtils {

    /**
     * Read buffer for downLoadFile, so each progress callback covers at most this many bytes.
     */
    private static int bufferSize = 10240;


    /**
     * 下载文件
     *
     * @param diskShare
     * @param remoteFileName
     * @param localFilePath
     * @return
     */
    public static File downLoadFile(DiskShare diskShare, String remoteFileName, String localFilePath, FileLoader.OnProgressBackListener listener) throws IOException {
        // 远程文件名称
        String remoteFile = remoteFileName.substring(remoteFileName.lastIndexOf("/") + 1);
        // 待下载的本地文件路径
        String path = localFilePath + File.separator + remoteFile;
        // 新建一个本地文件
        File localFile = new File(path);
        // 声明输出流和输入流
        try (OutputStream os = new FileOutputStream(localFile);
             com.hierynomus.smbj.share.File f = diskShare.openFile(remoteFileName, EnumSet.of(AccessMask.GENERIC_READ), null,
                     EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ), SMB2CreateDisposition.FILE_OPEN, null)) {
            // The local file takes only the text after the last '/', so "dir/sub/a.png" becomes
            // localFilePath + separator + "a.png". A local file already at that path is truncated
            // by the FileOutputStream. The size is then queried by path, separately from the open
            // handle.
            FileStandardInformation fileStandardInfo = diskShare.getFileInformation(remoteFileName, FileStandardInformation.class);

            // The end-of-file value is the byte length, and it is passed as the total with every
            // progress callback.
            long fileSize = fileStandardInfo.getEndOfFile();

            InputStream is = f.getInputStream();
            TLog.e("-----网络文件大小：" + fileSize);
            byte[] b = new byte[bufferSize];
            long progress = 0L;
            int read;
            // Each pass writes exactly the bytes read and adds them to progress. With full reads,
            // a 25000-byte file reports 10240, 20480 and then 25000.
            while ((read = is.read(b)) != -1) {
                os.write(b, 0, read);
                progress += read;
                // The listener is optional; without one the copy runs with no logging.
                if (listener != null) {
                    TLog.e("下载进度：" + progress + " 已下载总进度：" + fileSize);
                    listener.onDowning(fileSize, progress);
                }
            }
            // Only the input stream is closed here; the output stream and the remote handle are
            // closed by try-with-resources.
            is.close();
        }
        return localFile;
    }

    /**
     * 上传文件到服务器
     *
     * @param diskShare
     * @param filePath       本地路径
     * @param uploadFilePath 上传到服务器地址
     * @return
     * @throws IOException
     */
    public static boolean uploadFile(DiskShare diskShare, String filePath,
                                     String uploadFilePath, FileLoader.OnProgressBackListener listener) throws IOException {
        TLog.e("准备打开共享文件夹");
        // 获取本地文件
        int num;
        // The local file is opened before anything touches the share, so a missing local path
        // throws FileNotFoundException before any remote folder is created.
        try (InputStream inputStream = new FileInputStream(filePath)) {
            // 创建文件夹（多级目录）
            createPathIfNotExists(diskShare, uploadFilePath);
            // 获取远程文件
            try (com.hierynomus.smbj.share.File f = diskShare.openFile(uploadFilePath, EnumSet.of(AccessMask.GENERIC_WRITE),
                    EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                    EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE),
                    SMB2CreateDisposition.FILE_OVERWRITE_IF,
                    EnumSet.noneOf(SMB2CreateOptions.class))) {

                // The remote file was opened with FILE_OVERWRITE_IF, so an existing file at
                // uploadFilePath is replaced and a missing one is created. The reported total is
                // whatever available() returns before any reading.
                long fileLen = inputStream.available();
                TLog.e("-------开始写入---原文件长度：" + inputStream.available());
                // The chunk provider pulls the stream through smbj's write. Its return value, num,
                // is only logged. The listener receives the library's cumulative progress against
                // fileLen.
                num = f.write(new InputStreamByteChunkProvider(inputStream), new ProgressListener() {
                    @Override
                    public void onProgressChanged(long numBytes, long progress) {
                        if (listener != null) {
                            TLog.e("当前上传数量：" + numBytes + "  已上传总进度：" + progress);
                            listener.onUpdating(fileLen, progress);
                        }
                    }
                });
            }
        }
        TLog.e("上传完毕：" + diskShare.fileExists(uploadFilePath) + "  mun:" + num);
        // The result is only an existence check on the path after both handles are closed; num is
        // not compared with fileLen.
        return diskShare.fileExists(uploadFilePath);
    }

    /**
     * 上传多个文件
     *
     * @param diskShare
     * @param files            文件
     * @param userName         用户名
     * @param password         密码
     * @param ecEndpoint       服务器地址
     * @param port             端口号
     * @param enCryptShareName 远程文件夹
     * @return
     */
    public static List<OssUpload> uploadListFiles(DiskShare diskShare,
                                                  List<OssUpload> files,
                                                  String userName,
                                                  String password,
                                                  String ecEndpoint,
                                                  int port,
                                                  String enCryptShareName) throws IOException {
        // Holds only entries that were actually written. Entries whose local path is missing, or
        // is a directory, are skipped without notice and left out.
        List<OssUpload> urlList = new ArrayList<OssUpload>();
        for (int i = 0; i < files.size(); i++) {
            OssUpload ossUpload = files.get(i);
            // The object name serves both as the path inside the share and as the tail of the
            // locator built below.
            String remotePath = files.get(i).getObjectName();
            File file = new File(ossUpload.getPath());
            if (file.exists()) {
                if (file.isFile()) {
                    // 创建文件夹（多级目录）
                    createPathIfNotExists(diskShare, remotePath);

                    // Each entry gets its own stream and remote handle, closed before the next
                    // entry. An IOException on any entry ends the loop, and no list is returned.
                    try (InputStream inputStream0 = new FileInputStream(file);
                         com.hierynomus.smbj.share.File f = diskShare.openFile(remotePath, EnumSet.of(AccessMask.GENERIC_WRITE),
                                 EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                                 EnumSet.of(SMB2ShareAccess.FILE_SHARE_WRITE),
                                 SMB2CreateDisposition.FILE_OVERWRITE_IF,
                                 EnumSet.noneOf(SMB2CreateOptions.class))) {
                        f.write(new InputStreamByteChunkProvider(inputStream0));
                    }
                    // The layout is "smbj:" + user + "@" + password + "//" + host + ":" + port +
                    // "/" + share + "/" + object. Both credentials are taken with getBytes(),
                    // which uses the platform default charset.
                    String localpath = "smbj:"
                            + XXTEA.encryptToBase64String(userName.getBytes(), com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY)
                            + "@"
                            + XXTEA.encryptToBase64String(password.getBytes(), com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY)
                            + "//"
                            + ecEndpoint + ":"
                            + port
                            + "/"
                            + enCryptShareName
                            + "/"
                            + ossUpload.getObjectName();
                    // The entry is changed in place, so the returned list holds the caller's own
                    // objects.
                    ossUpload.setBackUrl(localpath);
                    urlList.add(ossUpload);
                }
            }
        }

        return urlList;
    }


    public static void close(SMBClient sMBClient) {
        sMBClient.close();
    }

    /**
     * create directory if path not exists
     */

    private static void createPathIfNotExists(DiskShare share, String path) {
        // A backslash anywhere wins over '/', so a path containing both is split only on
        // backslashes. A path with neither separator is passed whole to createDirIfNotExist.
        if (path.indexOf('\\') >= 0) {
            createPathIfNotExists(share, path, '\\');
        } else if (path.indexOf('/') >= 0) {
            createPathIfNotExists(share, path, '/');
        } else {
            createDirIfNotExist(share, path);
        }
    }

    /**
     * Creates each prefix that ends at a separator, up to the last one, so the final segment is
     * never created. Trace for "a/b/c.png": last index 3; i=0 finds 1 and creates "a/"; then i
     * becomes 2, finds 3 and creates "a/b/"; now 3 < 3 fails and the loop stops.
     */
    private static void createPathIfNotExists(DiskShare share, String path, char separator) {
        int i = 0;
        // 逐级创建最后一个分隔符之前的每一层目录
        while (i < path.lastIndexOf(separator)) {
            // Stepping past the previous separator keeps indexOf from finding it again. At i = 0
            // it only steps when the path starts with a separator, so "/a/b" creates "/a/" instead
            // of an empty level.
            if (i > 0 || path.charAt(0) == separator) {
                i++;
            }
            i = path.indexOf(separator, i);
            createDirIfNotExist(share, path.substring(0, i + 1));
        }
    }

    private static void createDirIfNotExist(DiskShare share, String dir) {
        // FILE_OPEN_IF opens the folder if it exists and creates it otherwise, so repeated calls
        // for one level leave it as is. The handle is closed at once because only the side effect
        // is needed.
        share.openDirectory(dir,
                EnumSet.of(AccessMask.MAXIMUM_ALLOWED),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_DIRECTORY),
                SMB2ShareAccess.ALL,
                SMB2CreateDisposition.FILE_OPEN_IF,
                EnumSet.of(SMB2CreateOptions.FILE_DIRECTORY_FILE)).close();
    }
}
