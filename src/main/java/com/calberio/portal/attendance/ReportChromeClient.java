/*
 * Drives the activity's progress bar from WebView load progress. ReportWebViewClient hides the bar
 * again when the page finishes.
 */
package com.calberio.portal.attendance;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ReportChromeClient extends WebChromeClient {
    final StudyReportWebActivity activity;
    ReportChromeClient(StudyReportWebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update, so a reload after a finished page shows it
        // again.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
