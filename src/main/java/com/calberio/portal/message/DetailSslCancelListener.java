/*
 * Dialog cancel callback for a WebView SSL error prompt. It calls cancel on the SslErrorHandler
 * given at construction, which stops loading the page that raised the error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class DetailSslCancelListener implements MsgDialog.CancelCallback {
    final NoticeDetailActivity.NoticeWebViewClient holder;
    final SslErrorHandler handler;

    DetailSslCancelListener(NoticeDetailActivity.NoticeWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
