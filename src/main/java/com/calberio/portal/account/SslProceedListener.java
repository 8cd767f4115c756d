/*
 * Bridges a message dialog's confirm button to a pending SSL error handler. It tells the web view
 * to keep loading despite the certificate error.
 */
package com.calberio.portal.account;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {
    final ProfileWebViewClient profileWebViewClient;
    final SslErrorHandler handler;

    SslProceedListener(ProfileWebViewClient client, SslErrorHandler handler) {
        this.profileWebViewClient = client;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        this.handler.proceed();
    }
}
