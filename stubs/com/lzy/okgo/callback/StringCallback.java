/* Stand-in for OkGo's com.lzy.okgo.callback.StringCallback (OkGo is not served): the answer of a request as text. */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
        if (response.getException() != null) response.getException().printStackTrace();
    }
}
