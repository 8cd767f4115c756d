/*
 * Web view client that keeps link navigation inside the same view and routes errors through one
 * handler. The request-based error callback unpacks its arguments and forwards them to the older
 * code-based form, which defers to the default behaviour.
 */
package com.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class X5WebViewClient extends WebViewClient {
    final X5WebView webView;

    X5WebViewClient(X5WebView x5WebView) {
        this.webView = x5WebView;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * Loads every requested URL in the same view and returns true so the system does not open it
     * elsewhere. The parameter shadows the webView field.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Converts the request and error objects into the code, description and URL form, so both
        // error paths end in the same handler.
        onReceivedError(webView, webResourceError.getErrorCode(), webResourceError.getDescription().toString(), webResourceRequest.getUrl().toString());
    }
}
