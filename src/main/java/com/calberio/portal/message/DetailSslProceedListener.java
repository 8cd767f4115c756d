/*
 * Dialog confirm callback for a WebView SSL error prompt. It calls proceed on the SslErrorHandler
 * given at construction, so the WebView goes on loading the page despite the reported error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class DetailSslProceedListener implements MsgDialog.ConfirmCallback {
    final NoticeDetailActivity.NoticeWebViewClient holder;
    final SslErrorHandler handler;

    DetailSslProceedListener(NoticeDetailActivity.NoticeWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
