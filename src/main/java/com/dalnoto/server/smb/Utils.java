/*
 * Copies files between local storage and SMB shares with jcifs. getFile, getFolder and downFile
 * pull remote files into a local folder, while uploadFiles and uploadListFiles push local files up
 * and create missing remote parent folders first. getFile and getFolder call each other to walk
 * remote directories, and getLocalListFiles flattens a local tree for uploadFiles. Authentication
 * is optional; without it, SmbFile is built from the path alone.
 */
package com.dalnoto.server.smb;

import androidx.annotation.Nullable;

import com.dalnoto.data.data.OssUpload;
import com.dalnoto.seal.xxtea.XXTEA;
import com.dalnoto.server.FileLoader;
import com.dalnoto.utils.TLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileOutputStream;

public class Utils {
    /**
     * 10 KiB copy buffer for downFile and both uploads. getFile uses its own 1 KiB buffer.
     */
    private static int bufferSize = 1024 * 10;

    /**
     * 复制文件夹中 文件到本地
     *
     * @param sf 路径
     * @param localPath 下载到本地的路径
     * @return File
     */
    public static File getFolder(SmbFile sf, String localPath, FileLoader.OnProgressBackListener listener) throws IOException {
        // Every child is downloaded into the same localPath, and subdirectories recurse through
        // getFile, so nested files end up in one flat folder. The result is null when sf is not a
        // directory, is empty, or its last child is a directory.
        File file = null;
        if (sf.isDirectory()) {
            SmbFile[] files = sf.listFiles();
            for (SmbFile fl : files) {
                file = Utils.getFile(fl, localPath, listener);
            }
        }
        return file;
    }

    /**
     *文件下载
     *
     * @param sf
     *            原文件路径
     * @param localPath
     *            下载到本地的路径
     */
    public static File getFile(SmbFile sf, String localPath, FileLoader.OnProgressBackListener listener) throws IOException {
        // Returns null unless sf is an existing file. For a directory it delegates to getFolder
        // and discards that result.
        File file = null;
        if (sf.exists() && sf.isFile()) {
            file = new File(localPath + File.separator + sf.getName());
            try (BufferedInputStream in = new BufferedInputStream(sf.getInputStream());
                 OutputStream out = new FileOutputStream(file)) {
                int len = 0;
                int finish = 0;
                // getContentLength returns an int, so the listener receives int totals here.
                int count = sf.getContentLength();
                byte[] buffer = new byte[1024];
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);

                    finish += len;
                    if(listener != null){
                        listener.onDowning(count,finish);
                    }
                }
            }
        } else if (sf.exists() && sf.isDirectory()) {
            Utils.getFolder(sf,localPath,listener);
        }
        return file;
    }

    public static File downFile(String localPath, SmbFile file, FileLoader.OnProgressBackListener listener) throws IOException {
        // Expects file to be an existing remote file. The local copy named after it is created or
        // overwritten under localPath.
        File localFile = new File(localPath + File.separator + file.getName());
        try (BufferedInputStream in = new BufferedInputStream(file.getInputStream());
             OutputStream out = new FileOutputStream(localFile)) {
            long bufferNum = 0;
            long finish = 0;
            long count = file.getContentLength();
            byte[] buffer = new byte[bufferSize];
            while ((bufferNum = in.read(buffer)) > 0) {
                out.write(buffer, 0, (int) bufferNum);
                finish += bufferNum;
                if(listener != null){
                    // The percentage is computed in long arithmetic. For example, 5120 of 20480
                    // bytes logs 25.
                    TLog.e("下载进度："+(100L*finish/count));
                    listener.onDowning(count,finish);
                }
            }
        }
        return localFile;
    }

    /**
     * 获取本地上传文件列表
     */
    public static List<File> getLocalListFiles(File foder) {
        // listFiles gives null when foder is not a readable directory, and that case returns an
        // empty list.
        List<File> localList = new ArrayList<>();
        File[] files = foder.listFiles();
        if (files == null) {
            return localList;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                List<File> localList2 = Utils.getLocalListFiles(file);
                localList.addAll(localList2);
            } else {
                localList.add(file);
            }
        }
        return localList;
    }

    /**
     * 上传文件
     *
     * @param localPath
     *            本地路径
     * @param auth
     *            权限
     * @return 远程文件是否存在
     */
    public static boolean uploadFiles(String localPath, @Nullable NtlmPasswordAuthentication auth, String remoteRootPath, String remoteFilePath, FileLoader.OnProgressBackListener listener) throws IOException {
        // The worklist starts with localPath, and a directory entry appends every file beneath it.
        // Those files are uploaded when the index reaches them. A path that is neither a file nor
        // a directory throws IOException. The result says whether the last uploaded remote file
        // exists, and is false if nothing was uploaded.
        List<File> files = new ArrayList<>();
        File localfiles = new File(localPath);
        files.add(localfiles);
        SmbFile sf = null, sfInvasive;
        // 按下标遍历，目录展开的文件会追加到列表末尾
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file.exists() && file.isFile()) {
                // The remote path keeps the file's position relative to localPath. With localPath
                // "/sd/a" and file "/sd/a/b/c.txt", the tail "/b/c.txt" is appended. When
                // localPath is itself the file, the tail is empty.
                String remotePath = remoteRootPath + remoteFilePath + file.getAbsolutePath().substring(localfiles.getAbsolutePath().length());
                if(auth != null){
                    sf = new SmbFile(remotePath, auth);
                    sfInvasive = new SmbFile(sf.getParent(), auth);
                }else {
                    sf = new SmbFile(remotePath);
                    sfInvasive = new SmbFile(sf.getParent());
                }
                // Missing remote parent folders are created so that nested paths can be written.
                if (!sfInvasive.exists()) {
                    sfInvasive.mkdirs();
                }
                try (BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
                     SmbFileOutputStream smbos = new SmbFileOutputStream(sf)) {
                    int bufferNum = 0;
                    int finish = 0;
                    // The file length, cast to int, serves as the progress total.
                    int count = (int) file.length();
                    byte[] buffer = new byte[bufferSize];
                    while ((bufferNum = in.read(buffer)) > 0) {
                        smbos.write(buffer, 0, bufferNum);
                        finish += bufferNum;
                        if(listener != null){
                            TLog.d("上传进度："+(finish*100/count)+"  read count:"+finish);
                            listener.onUpdating(count,finish);
                        }
                    }
                }
            } else if (file.isDirectory()) {
                List<File> list = Utils.getLocalListFiles(new File(file.getAbsolutePath()));
                files.addAll(list);
            } else {
                throw new IOException();
            }
        }
        return sf != null && sf.exists();
    }

    /**
     * 使用输流上传多个文件
     */
    public static List<OssUpload> uploadListFiles(List<OssUpload> listfiles,@Nullable NtlmPasswordAuthentication auth, String remoteRootPath, String remoteFilePath) throws IOException {
        // Each existing local file goes to remoteRootPath plus its object name, after missing
        // parent folders are made. Absent or non-regular files are skipped and left out of the
        // result.
        List<OssUpload> backList = new ArrayList<>();
        SmbFileOutputStream smbos;
        SmbFile sf, sfInvasive = null;
        for (int i = 0; i < listfiles.size(); i++) {
            OssUpload uploadFile = listfiles.get(i);
            File localFile = new File(uploadFile.getPath());
            if (!localFile.exists() || !localFile.isFile()) {
                continue;
            }
            if(auth != null){
                sf = new SmbFile(remoteRootPath+uploadFile.getObjectName(), auth);
                sfInvasive = new SmbFile(sf.getParent(), auth);
            }else {
                sf = new SmbFile(remoteRootPath+uploadFile.getObjectName());
                sfInvasive = new SmbFile(sf.getParent());
            }
            if (!sfInvasive.exists()) {
                sfInvasive.mkdirs();
            }
            BufferedInputStream in = new BufferedInputStream(new FileInputStream(localFile));
            smbos = new SmbFileOutputStream(sf);

            int bufferNum = 0;
            byte[] buffer = new byte[bufferSize];
            while ((bufferNum = in.read(buffer)) > 0) {
                smbos.write(buffer, 0, bufferNum);
            }
            in.close();
            smbos.close();

            // 为上传文件生成回传地址
            if (auth != null) {
                String backUrl = "" + "smb:" + XXTEA.encryptToBase64String(auth.getUsername().getBytes(),com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY) +
                        "@" + XXTEA.encryptToBase64String(auth.getPassword().getBytes(),com.dalnoto.data.data.EndPoint.CREDENTIAL_KEY) +
                        "//"+ auth.getDomain() + "/" + remoteFilePath + "/" + uploadFile.getObjectName();
                uploadFile.setBackUrl(backUrl);
            }
            backList.add(uploadFile);
        }
        return backList;
    }
}
