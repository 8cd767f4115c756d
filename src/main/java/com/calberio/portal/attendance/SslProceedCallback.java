package com.calberio.portal.attendance;

import android.webkit.SslErrorHandler;

import com.calberio.portal.widget.MsgDialog;

/**
 * A message dialog confirm callback that tells the held SslErrorHandler to proceed, so the load
 * continues despite the certificate error.
 */
class SslProceedCallback implements MsgDialog.ConfirmCallback{
    final ReportWebViewClient host;
    final SslErrorHandler handler;
    SslProceedCallback(ReportWebViewClient host,SslErrorHandler handler){
        this.host=host;
        this.handler=handler;
    }
    @Override
    public void onConfirm() {
        handler.proceed();
    }

}
