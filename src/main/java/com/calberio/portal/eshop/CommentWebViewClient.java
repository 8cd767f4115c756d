/*
 * Controls navigation and completion for the comment web page. Links open in the same view, the
 * progress bar is swapped for the page on finish, and certificate errors stop the load.
 */
package com.calberio.portal.eshop;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommentWebViewClient extends WebViewClient {
    final CommentWebActivity activity;

    CommentWebViewClient(CommentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is loaded in this WebView, and returning true stops the system from opening
        // another app for the link.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }
}
