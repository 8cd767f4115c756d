/*
 * Dialog cancel callback that cancels the held SSL error handler, so the page with the certificate
 * error is not loaded.
 */
package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {

    final SslErrorHandler handler;
    final AttendanceWebViewClient owner;

    SslCancelListener(AttendanceWebViewClient owner, SslErrorHandler aSslErrorHandler) {
        this.owner = owner;
        this.handler = aSslErrorHandler;
    }

    @Override
    public void onCancel() {
        this.handler.cancel();
    }
}
