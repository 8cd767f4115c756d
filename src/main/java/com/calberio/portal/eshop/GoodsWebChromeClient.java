/*
 * Shows the goods page's load progress in the activity's progress bar, making the bar visible on
 * each update; this client does not hide it, even at 100.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class GoodsWebChromeClient extends WebChromeClient {
    final GoodsDetailActivity activity;

    GoodsWebChromeClient(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
