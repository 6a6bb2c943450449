/*
 * Callback that reports a start, a resulting File or a Throwable failure.
 */
package com.dalnoto.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
