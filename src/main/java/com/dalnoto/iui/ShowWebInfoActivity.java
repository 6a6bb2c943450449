/*
 * Shows one web page: extra "url" is loaded into the WebView and extra "title" is the heading.
 * Opened by PolicyActivity for the full policy texts.
 */
package com.dalnoto.iui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnoto.R;

/**
 * Holds one WebView whose page history the back button walks before the screen closes.
 */
public class ShowWebInfoActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.title)
    TextView mTitleView;

    @Override
    protected void onFindView() {
        super.onFindView();
        // onCreate uses these fields right after super.onCreate, so it relies on onFindView having
        // run by then.
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps links opening inside this WebView rather than in another
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank, and only the title is shown.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.show_web_info_activity;
    }

    @OnClick(R.id.back)
    public void back() {
        // Back walks the WebView's history first and closes the screen only from the first page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the activity is still being torn
        // down.
        mWebView.destroy();
        super.onDestroy();
    }
}
