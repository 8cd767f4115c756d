/*
 * WebView client for LimitedActivity. Its only override passes SSL errors straight to the base
 * WebViewClient, so the platform's default response applies.
 */
package com.calberio.portal.account;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LimitedWebViewClient extends WebViewClient {
    LimitedWebViewClient(LimitedActivity activity){
        super();
        this.activity = activity;
    }
    private final LimitedActivity activity;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
