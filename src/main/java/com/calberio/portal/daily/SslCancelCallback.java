/*
 * Cancel callback for a message dialog that refuses the pending SSL error, which stops that page
 * load.
 */
package com.calberio.portal.daily;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelCallback implements MsgDialog.CancelCallback {
    final DailyArticleWebViewClient client;
    final SslErrorHandler handler;

    SslCancelCallback(DailyArticleWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        // The handler given at construction is the one cancelled, so one instance belongs to one
        // error.
        this.handler.cancel();
    }
}
