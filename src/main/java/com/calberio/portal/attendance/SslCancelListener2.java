/*
 * When the message dialog is cancelled, the pending SSL error handler is cancelled, so the page
 * with the failing certificate does not load.
 */
package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener2 implements MsgDialog.CancelCallback {
     final SslWebViewClient owner;
     final SslErrorHandler handler;

     SslCancelListener2(SslWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
