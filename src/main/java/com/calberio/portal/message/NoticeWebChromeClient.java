/*
 * Progress listener for NoticeWebActivity's WebView: each update shows the progress bar and sets
 * it to the new value (0–100). NoticeWebViewClient hides the bar again when the page finishes.
 */
package com.calberio.portal.message;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NoticeWebChromeClient extends WebChromeClient {
        final NoticeWebActivity activity;
        NoticeWebChromeClient(NoticeWebActivity activity){
            this.activity=activity;
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.progressBar.setProgress(newProgress);
        }
    }
