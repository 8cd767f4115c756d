/*
 * Page callbacks for NoticeWebActivity's WebView: every navigation stays inside the same WebView,
 * and once loading ends the progress bar is swapped for the page.
 */
package com.calberio.portal.message;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calberio.portal.R;

class NoticeWebViewClient extends WebViewClient {
        NoticeWebActivity activity = null;

        NoticeWebViewClient(NoticeWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity.progressBar.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }


        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Defers to the default WebViewClient handling of certificate errors.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl tells the WebView the app has handled the link itself,
            // so the link loads here instead of being handed to another app.
            view.loadUrl(url);
            return  true;
        }
    }
