/*
 * Dialog cancel callback that answers a pending WebView SSL error by calling cancel on the
 * SslErrorHandler it was built with, so that page load does not go ahead.
 */
package com.calberio.portal.eshop;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslErrorCancelListener implements MsgDialog.CancelCallback {
    final GoodsDetailWebViewClient client;

    final SslErrorHandler handler;

    SslErrorCancelListener(GoodsDetailWebViewClient client, SslErrorHandler handler) {
        this.client= client;
        this.handler= handler;
    }

    @Override
    public void onCancel() {
        this.handler.cancel();
    }
}
