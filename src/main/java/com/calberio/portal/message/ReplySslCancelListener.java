/*
 * Links a dialog's cancel action to one pending WebView SSL error, so that dismissing the dialog
 * answers that error.
 */
package com.calberio.portal.message;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class ReplySslCancelListener implements MsgDialog.CancelCallback {
    final NoticeReplyActivity.ReplyWebViewClient holder;
    final SslErrorHandler handler;

    ReplySslCancelListener(NoticeReplyActivity.ReplyWebViewClient holder, SslErrorHandler handler) {
        this.holder = holder;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        // Cancelling answers the SSL error by stopping the load instead of continuing it.
        handler.cancel();
    }
}
