/*
 * MsgDialog cancel callback that answers an SSL error by cancelling the WebView load through the
 * SslErrorHandler it holds.
 */
package com.calberio.portal.community.growth;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {
    final GrowthWebViewClient client;
    final SslErrorHandler handler;

    SslCancelListener(GrowthWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        this.handler.cancel();
    }
}
