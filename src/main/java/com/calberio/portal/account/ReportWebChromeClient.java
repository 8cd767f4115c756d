/*
 * Mirrors the web view's load progress on the report activity's progress bar. Each update shows
 * the bar and sets its value, and the bar is hidden again once progress reaches 100.
 */
package com.calberio.portal.account;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ReportWebChromeClient extends WebChromeClient {
    final ExportReportActivity activity;
    ReportWebChromeClient(ExportReportActivity parent) {
        this.activity = parent;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update, so a new load after a finished one shows the
        // bar again.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);

        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
        // 加载完毕后让ProgressBar消失
    }
}
