package com.dalnoto.server;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader for file transfers with smb, smbj, ftp and sftp servers. The request comes in the bundle
 * (keys ip, user, pass, shared, port, serverType, action, ...) and the answer goes back in a copy of
 * it with "result" ("true"/"false").
 * Minimal shell (written with the start screens so that BaseActivity compiles): no transfer is made
 * yet, every request answers "false"; the transfers come with the cloud storage screens.
 */
public class FileLoader extends AsyncTaskLoader<Bundle> {
    private Bundle bundle;
    private OnProgressBackListener progressBackListener;

    /** Progress of a download or an upload, in bytes. */
    public interface OnProgressBackListener {
        void onDowning(long all, long now);

        void onUpdating(long all, long now);
    }

    public FileLoader(Context context, @Nullable Bundle bundle) {
        super(context);
        this.bundle = bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setdProgressCallBack(OnProgressBackListener listener) {
        this.progressBackListener = listener;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Nullable
    @Override
    public Bundle loadInBackground() {
        Bundle result = bundle == null ? new Bundle() : new Bundle(bundle);
        result.putString("result", "false");
        return result;
    }
}
