/*
 * Dialog confirm callback that tells the held SSL error handler to proceed, so the web view loads
 * the page despite the certificate error.
 */
package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {

    final SslErrorHandler handler;
    final AttendanceWebViewClient owner;

    SslProceedListener(AttendanceWebViewClient owner, SslErrorHandler aSslErrorHandler) {
        this.owner = owner;
        this.handler = aSslErrorHandler;
    }

    @Override
    public void onConfirm() {
        this.handler.proceed();
    }
}
