/*
 * Keeps navigation inside the DongYaWebActivity's WebView by loading each requested URL in the
 * same view, and when a page finishes it hides the activity's progress bar and shows the WebView.
 */
package com.calberio.portal.Paymen;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.R;

class WebPageClient extends WebViewClient {
    final DongYaWebActivity activity;

    WebPageClient(final DongYaWebActivity activity) { this.activity = activity; }
    public void onPageFinished(WebView view, String str) {
        super.onPageFinished(view, str);
        activity.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    /**
     * Defers to the default WebViewClient handling, which cancels the load.
     */
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }
}
