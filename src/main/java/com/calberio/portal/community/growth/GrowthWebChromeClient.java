/*
 * Drives GrowthMoreWebActivity's progress bar from the WebView's load progress, and
 * GrowthWebViewClient hides the bar again when the page finishes.
 */
package com.calberio.portal.community.growth;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GrowthWebChromeClient extends WebChromeClient {
    final GrowthMoreWebActivity activity;

    GrowthWebChromeClient(GrowthMoreWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Visibility is set on every callback, so the bar reappears for a new load after
        // onPageFinished has hidden it.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.progressBar.setProgress(newProgress);
    }
}
