/*
 * WebView client for WebPageActivity that keeps navigation inside the same view and refuses pages
 * with certificate errors. When a page finishes loading, it hides the progress bar and shows the
 * web view.
 */
package com.calberio.portal;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewErrorClient extends WebViewClient {

    final WebPageActivity fragment;

    WebViewErrorClient(WebPageActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the url here and returning true keeps links inside this WebView instead of
        // passing them to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
