/*
 * Bridges a message dialog's cancel button to a pending SSL error. Cancelling the handler stops
 * the page load that raised the error.
 */
package com.calberio.portal.account;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {
    final ProfileWebViewClient profileWebViewClient;
    final SslErrorHandler handler;

    SslCancelListener(ProfileWebViewClient client, SslErrorHandler handler) {
        this.profileWebViewClient = client;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        this.handler.cancel();
    }
}
