/*
 * Cancel callback for an SSL error prompt: cancelling calls SslErrorHandler.cancel(), so the
 * WebView does not load the page with the certificate error.
 */
package com.calberio.portal;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {
    final PageWebViewClient owner;
    final SslErrorHandler handler;

    SslCancelListener(PageWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
