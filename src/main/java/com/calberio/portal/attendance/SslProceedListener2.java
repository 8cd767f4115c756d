/*
 * When the message dialog is confirmed, the SSL error handler is told to proceed, so the WebView
 * keeps loading despite the certificate error.
 */
package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener2 implements MsgDialog.ConfirmCallback {
    final SslWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener2(SslWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
