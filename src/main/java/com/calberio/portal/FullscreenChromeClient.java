/*
 * Chrome client for X5WebViewActivity that drives the activity's progress bar and swaps the
 * web_filechooser frame for a fullscreen custom view and back. onShowCustomView takes the frame
 * out of its parent, puts the custom view in its place and records the view, the frame and the
 * callback. onHideCustomView reverses that swap using those recorded fields, which are the only
 * state the two calls share.
 */
package com.calberio.portal;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

class FullscreenChromeClient extends WebChromeClient {
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    View originalView;
    final X5WebViewActivity activity;

    FullscreenChromeClient(X5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHideCustomView() {
        // Notifying the callback first lets the web content leave fullscreen; clearing it stops a
        // repeated hide from notifying twice.
        if (this.customViewCallback != null) {
            this.customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
        if (this.customView != null) {
            ViewGroup parent = (ViewGroup) this.customView.getParent();
            // The frame goes back into the same parent the custom view sits in, and addView
            // appends it as that parent's last child.
            parent.removeView(this.customView);
            parent.addView(this.originalView);
            this.customView = null;
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Each progress update shows the bar again after the page-finished handler hid it.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        FrameLayout normalView = this.activity.findViewById(R.id.web_filechooser);
        ViewGroup parent = (ViewGroup) normalView.getParent();
        parent.removeView(normalView);
        // The custom view is added at the end of the parent's children, not in the frame's old
        // position.
        parent.addView(view);
        this.customView = view;
        this.originalView = normalView;
        this.customViewCallback = callback;
    }
}
