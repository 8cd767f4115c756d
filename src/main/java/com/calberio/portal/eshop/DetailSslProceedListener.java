/*
 * Confirm callback for the SSL error dialog of DetailWebViewClient. Confirming also calls cancel
 * on the stored SslErrorHandler, so the page load stops on either button.
 */
package com.calberio.portal.eshop;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class DetailSslProceedListener implements MsgDialog.ConfirmCallback {
    final DetailWebViewClient owner;
    final SslErrorHandler handler;

    DetailSslProceedListener(DetailWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.cancel();
    }
}
