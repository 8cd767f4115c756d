package com.calberio.portal.eshop;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

/**
 * Holds the SslErrorHandler of one load that hit an SSL error, until the dialog is confirmed.
 */
class SslProceedListener implements MsgDialog.ConfirmCallback{

    final SslErrorHandler sslHandler;
    final GoodsDetailWebViewClient owner;

    SslProceedListener(GoodsDetailWebViewClient owner,SslErrorHandler handler){
        this.owner = owner;
        this.sslHandler = handler;
    }

    // continues loading only after the user has confirmed the SSL warning
    @Override
    public void onConfirm() {
        sslHandler.proceed();
    }
}
