/* Stand-in for OkGo's com.lzy.okgo.model.Progress (OkGo is not served): the state of one download. */
package com.lzy.okgo.model;

public class Progress {
    public static final int NONE = 0;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** 0 to 1; stays 0 while the size is unknown. */
    public float fraction;
    public long currentSize;
    /** -1 when the server does not tell. */
    public long totalSize = -1;
    public int status = NONE;
    public Throwable exception;
}
