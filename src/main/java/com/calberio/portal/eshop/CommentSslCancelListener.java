/*
 * Cancel callback for an SSL error dialog raised from CommentWebViewClient. It cancels the pending
 * load through the stored SslErrorHandler, so the page with the certificate error is not shown.
 */
package com.calberio.portal.eshop;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class CommentSslCancelListener implements MsgDialog.CancelCallback {
    final CommentWebViewClient owner;
    final SslErrorHandler handler;

    CommentSslCancelListener(CommentWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
