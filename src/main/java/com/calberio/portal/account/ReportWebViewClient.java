package com.calberio.portal.account;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.R;

class ReportWebViewClient extends WebViewClient {
    final ExportReportActivity activity;
    ReportWebViewClient(ExportReportActivity parent) {
        this.activity = parent;
    }

    /**
     * Returning true stops the WebView from following any navigation from the page.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
    }

    // 加载完成才显示
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * The handler is passed to both dialog listeners, so the SSL error is resolved by the user's
     * choice.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        activity.showMsgDialog(activity.getString(R.string.ssl_tips),
                new SslProceedListener2(this, handler), new SslCancelListener2(this, handler));
    }
}
