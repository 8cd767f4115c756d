/*
 * Cancel callback holding an SslErrorHandler: cancelling calls cancel on it, so the WebView stops
 * loading the page whose certificate check failed.
 */
package com.calberio.portal.Paymen.coupon;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {

    final MastercardWebViewClient webViewClient;

    final SslErrorHandler handler;

    SslCancelListener(MastercardWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }

}
