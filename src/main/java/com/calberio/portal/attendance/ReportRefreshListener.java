/*
 * A swipe to refresh reloads activity.url, not whatever page the WebView has moved to.
 * ReportWebViewClient stops the spinner when the page finishes.
 */
package com.calberio.portal.attendance;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class ReportRefreshListener implements SwipeRefreshLayout.OnRefreshListener{
    final StudyReportWebActivity activity;
    ReportRefreshListener(StudyReportWebActivity activity){
        this.activity=activity;
    }
    @Override
    public void onRefresh() {
        activity.webView.loadUrl(activity.url);
    }

}
