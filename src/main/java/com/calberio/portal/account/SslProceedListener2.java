/*
 * Confirm callback paired with SslCancelListener2. Accepting calls proceed on the held
 * SslErrorHandler, which lets the WebView continue loading despite the certificate error.
 */
package com.calberio.portal.account;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener2 implements MsgDialog.ConfirmCallback {
    final ReportWebViewClient owner;
    SslProceedListener2(ReportWebViewClient owner, SslErrorHandler sslErrorHandler) {
        this.owner = owner;
        this.sslErrorHandler = sslErrorHandler;
    }

    final SslErrorHandler sslErrorHandler;
    @Override
    public void onConfirm() {
        sslErrorHandler.proceed();
    }
}
