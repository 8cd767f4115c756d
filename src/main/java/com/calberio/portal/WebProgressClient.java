/*
 * Chrome client that shows the progress bar and sets it to each load progress value the WebView
 * reports, from 0 to 100.
 */
package com.calberio.portal;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {

    final WebPageActivity holder;

    WebProgressClient(WebPageActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // Visibility is set again on each update because a page-finished handler, such as
        // WebViewErrorClient's, hides the bar.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(progress);
    }
}
