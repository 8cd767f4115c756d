/*
 * Shows the comment web page's load progress on the activity's progress bar.
 */
package com.calberio.portal.eshop;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommentWebChromeClient extends WebChromeClient {
    final CommentWebActivity activity;

    CommentWebChromeClient(CommentWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on each update; CommentWebViewClient hides it again when the
        // page finishes.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
    }
}
