/*
 * Integer codes 0 to 4 naming the requested file operation: test, upload, download, batch upload
 * or batch delete.
 */
package com.dalnoto.server.smb;

public class Config {

    /**
     * 文件上传
     */
    public static final int ACTION_UPLOAD = 1;
    /**
     * 文件下载
     */
    public static final int ACTION_DOWNLOAD = 2;
    /**
     * 文件批量上传
     */
    public static final int ACTION_MUTIL_UPLOAD = 3;
    /**
     * 文件批量删除
     */
    public static final int ACTION_DELETE = 4;

    /**
     * 文件上传下载测试
     */
    public static final int ACTION_TEST = 0;

}
