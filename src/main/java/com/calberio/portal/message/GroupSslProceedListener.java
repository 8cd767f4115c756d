/*
 * Dialog confirm callback for the group WebView SSL error prompt. It calls proceed on its
 * SslErrorHandler, so the page goes on loading despite the error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class GroupSslProceedListener implements MsgDialog.ConfirmCallback {
    final NoticeWebViewClient holder;
    final SslErrorHandler handler;

    GroupSslProceedListener(NoticeWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }
}
