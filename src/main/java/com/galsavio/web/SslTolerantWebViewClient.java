package com.galsavio.web;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.LogUtil;

/**
 * 内置WebViewClient，增加SSL错误处理
 * 
 */
public class SslTolerantWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("intent://")) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil.debug(getClass().getSimpleName(), "onReceivedSslError() --- error = " + error);
        // Any SSL error cancels the load.
        handler.cancel();
    }
}
