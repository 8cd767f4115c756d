/*
 * MsgDialog confirm callback that tells the WebView's SslErrorHandler to proceed, so the page
 * loads despite the certificate error.
 */
package com.calberio.portal;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedCallback implements MsgDialog.ConfirmCallback {
    final PageWebViewClient client;
    final SslErrorHandler handler;

    SslProceedCallback(PageWebViewClient pagewebviewclient, SslErrorHandler sslerrorhandler) {
        client = pagewebviewclient;
        handler = sslerrorhandler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
