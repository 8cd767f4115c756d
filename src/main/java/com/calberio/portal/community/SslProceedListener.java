/*
 * Dialog confirm callback for an SSL error raised in CommunityWebViewClient: confirming tells the
 * stored handler to proceed with the load.
 */
package com.calberio.portal.community;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {
    final SslErrorHandler sslHandler;
    final CommunityWebViewClient owner;

    SslProceedListener(CommunityWebViewClient owner, SslErrorHandler sslHandler) {
        this.owner = owner;
        this.sslHandler = sslHandler;
    }

    @Override
    public void onConfirm() {
        sslHandler.proceed();
    }
}
