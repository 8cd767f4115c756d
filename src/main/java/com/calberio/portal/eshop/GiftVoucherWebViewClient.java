/*
 * Web client for the gift voucher page: it keeps link taps from navigating, and it hides the
 * progress bar and reveals the WebView when loading ends.
 */
package com.calberio.portal.eshop;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GiftVoucherWebViewClient extends WebViewClient {
    final GiftVoucherDetailActivity activity;

    GiftVoucherWebViewClient(GiftVoucherDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Returning true tells the WebView the URL was handled here, so tapped links do not load
        // in it.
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
        // The default WebViewClient behaviour cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }
}
