/*
 * Moves files over SFTP with JSch. login opens a password-authenticated session whose host key is
 * recorded in a known_hosts file, the transfer methods work on a ChannelSftp passed in, and logout
 * closes the channel and then the session. Several methods depend on the channel's current remote
 * directory. upload and isFileExist enter the target folder and create missing levels through
 * mkdirDir, delete enters it without creating anything, and download fetches a bare file name
 * relative to wherever the channel already is. Progress goes to the optional FileLoader listener
 * after every buffer.
 */
package com.dalnoto.server.sftp;

import com.dalnoto.App;
import com.dalnoto.data.data.OssUpload;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.server.ftp.StrUtils;
import com.dalnoto.utils.TLog;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SftpUtlsByJsch {

    /**
     * Chunk size of 10 KiB used by the read/write loops in upload and download.
     */
    private static int bufferSize = 1024 * 10;

    /**
     * Walks the split path one level per call, entering each directory and creating it first if cd
     * fails. Example: "/srv/a" splits into "", "srv", "a" with length 3. Position 0 enters "/srv",
     * position 1 enters "/srv/a", and position 2 has no next element, so it re-enters temp and
     * stops. The channel ends up inside the deepest directory.
     */
    private static void mkdirDir(String[] mkdirList,String temp,int length,int position,ChannelSftp sftp){
        String thisDir;
        int nextPosition = position+1;
        if (nextPosition<length){
            thisDir = temp + "/" + mkdirList[nextPosition];
        }else {
            thisDir = temp;
        }
        try{
            TLog.e("检测目录[" + thisDir + "]");
            sftp.cd(thisDir);
            if (nextPosition<length){
                mkdirDir(mkdirList,thisDir,length,nextPosition,sftp);
            }
        } catch (SftpException e) {
            TLog.e("创建目录[" + thisDir + "]");
            try {
                // Creating and then entering keeps the working directory in step, so the next
                // level is built beneath it. If mkdir fails, the walk stops at the last level
                // reached.
                sftp.mkdir(thisDir);
                sftp.cd(thisDir);
            } catch (SftpException e1) {
                e1.printStackTrace();
                TLog.e("创建目录[" + thisDir + "]失败,异常信息[" + e1.getMessage() + "]");
                return;
            }
            TLog.e("进入目录[" + thisDir + "]");
            mkdirDir(mkdirList,thisDir,length,nextPosition,sftp);
        }
    }

    /**
     * Closes the channel before its session. Null or already-disconnected arguments are skipped,
     * so this can follow a partial login.
     */
    public static void logout(ChannelSftp sftp,Session sshSession){
        if (sftp != null) {
            if (sftp.isConnected()) {
                sftp.disconnect();
                TLog.e("sftp is closed already");
            }
        }
        if (sshSession != null) {
            if (sshSession.isConnected()) {
                sshSession.disconnect();
                TLog.e("sshSession is closed already");
            }
        }
    }

    /**
     * Errors are only logged. The result is null if the failure came before getSession returned,
     * and a session that is not connected if connect failed, so callers must check both null and
     * isConnected().
     */
    public static Session login(String username,String host,int port,String password) {
        Session sshSession = null;
        try {
            JSch jsch = new JSch();
            // 首次连接记下 host:port 的主机公钥（应用私有目录的 known_hosts），之后公钥不同则拒绝连接
            File knownHosts = new File(App.getAPPContext.getFilesDir(), "known_hosts");
            // createNewFile does nothing when the file already exists. It makes sure setKnownHosts
            // has a file to load on first use.
            knownHosts.createNewFile();
            jsch.setKnownHosts(knownHosts.getAbsolutePath());
            String hostKeyAlias = host + ":" + port;
            sshSession = jsch.getSession(username, host, port);
            sshSession.setPassword(password);
            sshSession.setHostKeyAlias(hostKeyAlias);
            Properties sshConfig = new Properties();
            // getHostKey looks up the keys stored under the host:port alias. A non-empty array
            // turns strict checking on, and an empty one leaves it off, so connect records the new
            // key.
            sshConfig.put("StrictHostKeyChecking", jsch.getHostKeyRepository().getHostKey(hostKeyAlias, null).length > 0 ? "yes" : "no");
            sshSession.setConfig(sshConfig);
            sshSession.connect();
            TLog.e("sftp Session is connected");
        } catch (JSchException | IOException e) {
            TLog.e("Cannot connect to specified sftp server. \n Exception message is: " + e.getMessage());
        }
            return sshSession;
    }

    /**
     * 上传单个文件
     * @param dir  上传的目录
     * @param uploadName 保存的文件名
     * @param fileName  文件名所在路径
     */
    public static boolean upload(ChannelSftp sftp, String dir, String uploadName, String fileName, String rootPath, FileLoader.OnProgressBackListener listener) throws IOException, SftpException {
        String uploadFileName = uploadName;
        InputStream in = new FileInputStream(fileName);
        OutputStream out = null;
        try {
        try {
            // 切换到上传的目录
            dir = "/"+rootPath+"/"+dir;
            sftp.cd(dir);
        } catch (SftpException e) {
            // 如果目录不存在就逐级创建目录
            TLog.e("文件夹{}不存在,创建文件夹",dir);
            String[] entries = dir.split("/");
            mkdirDir(entries,"",entries.length,0,sftp);
        }

        // available() on the freshly opened stream serves as the progress total.
        long totalCount = in.available();
        long n = 0;
        long finish = 0;
        byte[] fileByte = new byte[bufferSize];
        // OVERWRITE replaces any remote file of the same name in the current directory.
        out = sftp.put(uploadFileName, ChannelSftp.OVERWRITE);// 使用OVERWRITE模式
        if (out != null) {
            while ((n = in.read(fileByte)) != -1) {
                out.write(fileByte, 0, (int) n);// 写数据
                out.flush();

                finish += n;
                if(listener != null){
                    listener.onUpdating(totalCount,finish);
                }
            }
        } else {
            throw new IOException("The account has no permission to upload files!");
        }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
        }
        TLog.e("文件上传成功"+":"+dir+" "+uploadFileName);
        // Any failure leaves by exception, so reaching here means the whole stream was written and
        // true is the only return value.
        return true;
    }

    /**
     * 使用输流上传多个文件
     */
    public static List<OssUpload> uploadListFiles(List<OssUpload> files, ChannelSftp sftp,String ftpPath, String userName, String password, String rootPath, int port) throws SftpException, IOException {
        // Only entries whose local path is an existing regular file are uploaded and returned.
        // Other entries are dropped from the result without error.
        List<OssUpload> backList = new ArrayList<>();
        if(files.size()>0) {
            // The working directory comes from the first object name after removeSuffix takes off
            // its final name element. Each put below uses an absolute path, and cd throws if the
            // directory is absent.
            String targetDir = "/"+ftpPath+"/"+ StrUtils.removeSuffix(files.get(0).getObjectName(),new File(files.get(0).getObjectName()).getName());
            TLog.e("------------目标目录："+targetDir);
            // 切换到上传的目录
            sftp.cd(targetDir);
        }
        for (int i = 0; i < files.size(); i++) {
            OssUpload uploadFile = files.get(i);
            File file = new File(uploadFile.getPath());
            if (!file.exists() || !file.isFile()) {
                continue;
            }
            FileInputStream fis = new FileInputStream(file);
            TLog.e("-----上传文件名称："+uploadFile.getObjectName());
            try {
                sftp.put(fis, "/" + ftpPath + "/" + uploadFile.getObjectName());
            } finally {
                fis.close();
            }

            // 为上传文件生成回传地址
            String backUrl = "sftp://" + XXTEA.encryptToBase64String(userName.getBytes(),com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY) + ":" + XXTEA.encryptToBase64String(password.getBytes(),com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY) + "@" + rootPath + ":" + port + "/" + ftpPath + "/" + uploadFile.getObjectName();
            uploadFile.setBackUrl(backUrl);
            backList.add(uploadFile);
        }
        return backList;
    }

    /**
     * 下载文件
     * @param agreement 下载到本地的目录
     */
    public static File download(ChannelSftp sftp, String agreement,String fileUrl, long mFileSize, FileLoader.OnProgressBackListener listener) throws IOException, SftpException {
        // The remote file is fetched by bare name from the channel's current directory, so the
        // caller must have entered its folder. mFileSize is used only as the listener's total.
        TLog.e("----------获取下载文件大小："+mFileSize);
        File file = new File(fileUrl);
        String fileName = file.getName();
        String[] urlDetail = fileUrl.split("/");
        // split drops trailing empty strings, so a url made only of slashes, such as "///", gives
        // an empty array.
        if(urlDetail.length==0){
            throw new IOException("download url is empty");
        }
        String downFileName = urlDetail[urlDetail.length-1];
        // The local copy is named after the last path segment and is created or truncated under
        // agreement.
        File loadFile = new File(agreement,downFileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(loadFile));
        InputStream fis = null;
        try {
        fis = sftp.get(fileName);//远端文件
        byte[] fileByte = new byte[bufferSize];
        int n = 0;
        long finish = 0;
        while ((n = fis.read(fileByte)) != -1) {
            bos.write(fileByte, 0, n);
            finish += n;
            if(listener != null){
                listener.onDowning(mFileSize,finish);
            }
        }
        bos.flush();
        } finally {
            bos.close();
            if (fis != null) {
                fis.close();
            }
        }
        return loadFile;
    }

    // 删除文件
    public static boolean delete(ChannelSftp _sftp, String sftpFileName) {
        // The directory part of sftpFileName is entered with a leading "/", and the name is
        // removed there. Any SftpException, such as a missing directory or file, yields false.
        File fileName = new File(sftpFileName);
        String remotePath = fileName.getName();

        // 远程删除文件
        remotePath = StrUtils.removeSuffix(sftpFileName, remotePath);
        TLog.e("remotePath:" + remotePath);
        remotePath = "/" + remotePath;
        try {
            _sftp.cd(remotePath);
            _sftp.rm(fileName.getName());
            TLog.e("文件删除成功"+":"+remotePath+" "+fileName.getName());
            return true;
        } catch (SftpException e) {
            e.printStackTrace();
            return false;
        }
    }

    // 列出当前目录下的文件
    public static long isFileExist(ChannelSftp _sftp, String sftpFileName) {
        // Enters the file's directory, creating it level by level when absent, then lists it
        // through FileNameFilter. The result is the matching entry's size, or 0 when there is no
        // match or listing fails. A zero-length file also reads as 0.
        File fileName = new File(sftpFileName);
        String remotePath = fileName.getName();
        remotePath = StrUtils.removeSuffix(sftpFileName, remotePath);
        TLog.e("remotePath:" + remotePath);

        try {
            remotePath = "/" + remotePath;
            _sftp.cd(remotePath);
        } catch (SftpException e) {
            // 如果目录不存在就逐级创建目录
            TLog.e("文件夹{}不存在,创建文件夹",remotePath);
            String[] entries = remotePath.split("/");
            mkdirDir(entries,"",entries.length,0,_sftp);
        }

        FileNameFilter filter = new FileNameFilter(fileName.getName());

        String strPath = remotePath;
        try {
            // With a selector, ls hands each entry to select instead of collecting them.
            _sftp.ls(strPath, filter);
        } catch (SftpException e) {
            TLog.e(e.getLocalizedMessage());
            return 0L;
        }

        // 如果返回0代表未找到，否则返回文件长度
        return filter.size;
    }

    /**
     * Keeps the size of the entry whose name equals fileName. size stays 0 when no entry matches.
     */
    private static class FileNameFilter implements ChannelSftp.LsEntrySelector {
        private String fileName;
        private long size;

        public FileNameFilter(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public int select(ChannelSftp.LsEntry entry) {
            TLog.e("----目录下的文件："+entry.getFilename());
            if (entry.getFilename().equals(fileName)) {
                size = entry.getAttrs().getSize();
            }
            // 0 is LsEntrySelector.CONTINUE, so listing goes through every entry even after a
            // match.
            return 0;
        }
    }
}
