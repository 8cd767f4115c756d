/*
 * Confirm callback for a message dialog that lets the WebView continue loading despite the SSL
 * error it holds.
 */
package com.calberio.portal.daily;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedCallback implements MsgDialog.ConfirmCallback {
    final DailyArticleWebViewClient client;
    final SslErrorHandler handler;

    SslProceedCallback(DailyArticleWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        // proceed acts only on the handler captured when this callback was built.
        this.handler.proceed();
    }
}
