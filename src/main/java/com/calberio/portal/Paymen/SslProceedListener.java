/*
 * Confirm callback for the SSL error dialog: it calls proceed on the SslErrorHandler, so the
 * WebView goes on loading the page despite the certificate error.
 */
package com.calberio.portal.Paymen;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {
    final WebPageClient owner;
    final SslErrorHandler handler;

    SslProceedListener(WebPageClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
