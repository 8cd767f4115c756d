/*
 * Confirm callback for the SSL error dialog of GiftVoucherWebViewClient. Confirming also calls
 * cancel on the stored SslErrorHandler, so the page load stops on either dialog button.
 */
package com.calberio.portal.eshop;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedDialogListener implements MsgDialog.ConfirmCallback {
    final GiftVoucherWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedDialogListener(GiftVoucherWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.cancel();
    }
}
