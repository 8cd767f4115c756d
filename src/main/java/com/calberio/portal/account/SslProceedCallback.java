/*
 * Confirm callback for an SSL warning dialog. It calls proceed on the captured SslErrorHandler, so
 * the WebView continues loading the page despite the reported SSL error.
 */
package com.calberio.portal.account;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedCallback implements MsgDialog.ConfirmCallback{
    SslProceedCallback(LimitedWebViewClient webViewClient,SslErrorHandler handler){
        this.webViewClient = webViewClient;
        this.handler = handler;
    }
    private final LimitedWebViewClient webViewClient;
    private final SslErrorHandler handler;

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
