/*
 * Confirm callback holding an SslErrorHandler: confirming calls proceed on it, so the WebView goes
 * on loading the page whose certificate check failed.
 */
package com.calberio.portal.Paymen.coupon;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {

    final MastercardWebViewClient webViewClient;

    final SslErrorHandler handler;

    SslProceedListener(MastercardWebViewClient webViewClient, SslErrorHandler handler) {
        this.webViewClient = webViewClient;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }

}
