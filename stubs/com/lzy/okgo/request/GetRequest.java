/* Stand-in for OkGo's com.lzy.okgo.request.GetRequest (OkGo is not served): a GET of a URL, handed to OkDownload. */
package com.lzy.okgo.request;

public class GetRequest<T> {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
