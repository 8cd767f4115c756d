/*
 * Cancel callback for a certificate-error prompt raised in ReportWebViewClient. Declining calls
 * cancel on the held SslErrorHandler, so the WebView stops loading that page.
 */
package com.calberio.portal.account;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener2 implements MsgDialog.CancelCallback {
    final ReportWebViewClient owner;
    SslCancelListener2(ReportWebViewClient owner, SslErrorHandler sslErrorHandler) {
        this.owner = owner;
        this.sslErrorHandler = sslErrorHandler;
    }

    final SslErrorHandler sslErrorHandler;
    @Override
    public void onCancel() {
        sslErrorHandler.cancel();
    }
}
