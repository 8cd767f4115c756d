package com.calberio.portal.Paymen.coupon;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Reveals the WebView and hides the progress bar when a page finishes. A page whose certificate
 * fails is not loaded.
 */
class MastercardWebViewClient extends WebViewClient {

    final PaymentCouponMastercardActivity activity;

    MastercardWebViewClient(PaymentCouponMastercardActivity activity) {
        this.activity = activity;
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

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
