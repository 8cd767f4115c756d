/*
 * Keeps all navigation inside the report WebView. When a page finishes, it marks the activity
 * ready, stops the refresh spinner, hides the progress bar and shows the WebView.
 */
package com.calberio.portal.attendance;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ReportWebViewClient extends WebViewClient {
    final StudyReportWebActivity activity;
    ReportWebViewClient(StudyReportWebActivity activity){
        this.activity=activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded in this same view. Returning true tells WebView the load was
        // handled here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // pages with a certificate error are not loaded
        super.onReceivedSslError(view, handler, error);
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // ready is set on every finished page, reloads included.
        activity.ready=true;
        activity.refreshLayout.setRefreshing(false);
        activity.progressBar.setVisibility(View.GONE);
        // The WebView is made visible only once a page has finished.
        view.setVisibility(View.VISIBLE);
    }
}
