/*
 * MsgDialog confirm callback that answers an SSL error by telling the held SslErrorHandler to
 * proceed, so the WebView keeps loading despite the certificate error.
 */
package com.calberio.portal.community.growth;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslProceedListener implements MsgDialog.ConfirmCallback {
    final GrowthWebViewClient client;
    final SslErrorHandler handler;

    SslProceedListener(GrowthWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        this.handler.proceed();
    }
}
