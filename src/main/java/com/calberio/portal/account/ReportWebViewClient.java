/*
 * Web view client for the report page. It stops navigation away from the loaded page and, when a
 * page finishes, hides the progress bar and reveals the web view. Pages with certificate errors
 * are refused.
 */
package com.calberio.portal.account;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReportWebViewClient extends WebViewClient {
    final ExportReportActivity activity;
    ReportWebViewClient(ExportReportActivity parent) {
        this.activity = parent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true means the web view does not load any url the page tries to navigate to.
        return true;
    }

    // 加载完成才显示
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden here as well as at progress 100, so it goes away on finish either way.
        activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    // a page whose certificate fails is not loaded
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
