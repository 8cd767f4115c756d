/*
 * Dialog cancel callback for an SSL error raised in CommunityWebViewClient: choosing cancel tells
 * the stored handler to abort the load.
 */
package com.calberio.portal.community;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelListener implements MsgDialog.CancelCallback {
    final SslErrorHandler sslHandler;
    final CommunityWebViewClient owner;

    SslCancelListener(CommunityWebViewClient owner, SslErrorHandler sslHandler) {
        this.owner = owner;
        this.sslHandler = sslHandler;
    }

    @Override
    public void onCancel() {
        sslHandler.cancel();
    }
}
