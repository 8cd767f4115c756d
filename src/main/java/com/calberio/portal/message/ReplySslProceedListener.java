/*
 * Links a dialog's confirm action to one pending WebView SSL error, so that confirming the dialog
 * answers that error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class ReplySslProceedListener implements MsgDialog.ConfirmCallback {
    final NoticeReplyActivity.ReplyWebViewClient holder;
    final SslErrorHandler handler;

    ReplySslProceedListener(NoticeReplyActivity.ReplyWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        // Proceeding answers the SSL error by letting the load continue despite the certificate
        // problem.
        handler.proceed();
    }
}
