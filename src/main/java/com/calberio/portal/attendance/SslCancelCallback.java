/*
 * A message dialog cancel callback that cancels the held SslErrorHandler, so the page with the
 * certificate error is not loaded.
 */
package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

class SslCancelCallback implements MsgDialog.CancelCallback{
    final ReportWebViewClient host;
    final SslErrorHandler handler;
    SslCancelCallback(ReportWebViewClient host,SslErrorHandler handler){
        this.host=host;
        this.handler=handler;
    }
    @Override
    public void onCancel() {
        handler.cancel();
    }
}
