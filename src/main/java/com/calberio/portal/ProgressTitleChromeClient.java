/*
 * Chrome client for WebViewActivity. On each progress change from 0 to 100 it shows the progress
 * bar and sets its value. When appendLanguage is set, it copies page titles into the navbar title
 * view.
 */
package com.calberio.portal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

class ProgressTitleChromeClient extends WebChromeClient {
    final WebViewActivity activity;

    ProgressTitleChromeClient(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String curTitle) {
        super.onReceivedTitle(webView, curTitle);
        if (activity.appendLanguage && curTitle != null) {
            ((TextView) activity.findViewById(R.id.navbar_top_title)).setText(curTitle);
        }
    }
}
