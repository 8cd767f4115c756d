/*
 * Dialog cancel callback for the group WebView SSL error prompt. It calls cancel on its
 * SslErrorHandler, which stops loading the page that raised the error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class GroupSslCancelListener implements MsgDialog.CancelCallback {
    final NoticeWebViewClient holder;
    final SslErrorHandler handler;

    GroupSslCancelListener(NoticeWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
