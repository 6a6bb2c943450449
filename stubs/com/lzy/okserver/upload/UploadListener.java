/* Stand-in for OkServer's com.lzy.okserver.upload.UploadListener (OkServer is not served): an upload's events, by tag. */
package com.lzy.okserver.upload;

public abstract class UploadListener<T> {
    public final Object tag;

    public UploadListener(Object tag) {
        this.tag = tag;
    }
}
