/*
 * Cancel callback for the SSL error dialog: it calls cancel on the WebView's SslErrorHandler, so
 * the page that raised the certificate error is not loaded.
 */
package com.calberio.portal.Paymen;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {
    final WebPageClient owner;
    final SslErrorHandler handler;

    SslCancelListener(WebPageClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
