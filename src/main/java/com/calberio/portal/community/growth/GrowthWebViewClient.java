/*
 * Web client for GrowthMoreWebActivity: once a page finishes it hides the progress bar and shows
 * the WebView, it keeps link navigation inside the same WebView, and it cancels loads whose
 * certificate check fails.
 */
package com.calberio.portal.community.growth;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GrowthWebViewClient extends WebViewClient {
    final GrowthMoreWebActivity activity;

    GrowthWebViewClient(GrowthMoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // a page whose certificate fails is not loaded
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading the URL in this view keeps navigation in this WebView
        // instead of handing the link to another app.
        view.loadUrl(url);
        return true;
    }
}
