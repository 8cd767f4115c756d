package com.calberio.portal.Paymen.coupon;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.R;

/**
 * Reveals the WebView and hides the progress bar when a page finishes. Certificate errors are put
 * to the user in a dialog.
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
        // The dialog's confirm and cancel callbacks pass the user's choice on to this handler.
        activity.showMsgDialog(activity.getString(R.string.ssl_tips), new SslProceedListener(this, handler), new SslCancelListener(this, handler));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
