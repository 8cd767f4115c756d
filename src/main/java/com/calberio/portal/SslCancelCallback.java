/*
 * MsgDialog cancel callback that cancels the pending SSL error handler, so the WebView does not
 * load the page whose certificate failed.
 */
package com.calberio.portal;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelCallback implements MsgDialog.CancelCallback {

    final WebViewErrorClient client;
    final SslErrorHandler handler;

    SslCancelCallback(WebViewErrorClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
