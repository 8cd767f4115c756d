/*
 * MsgDialog confirm callback that tells the pending SslErrorHandler to proceed, so the WebView
 * goes on loading the page despite the certificate error reported to it.
 */
package com.calberio.portal;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedCallback2 implements MsgDialog.ConfirmCallback {

    final WebViewErrorClient client;
    final SslErrorHandler handler;

    SslProceedCallback2(WebViewErrorClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
