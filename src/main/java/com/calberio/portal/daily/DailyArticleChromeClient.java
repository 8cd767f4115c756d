/*
 * Chrome client for the article detail WebView. It drives the activity's progress bar from load
 * progress, and swaps the page container for a full-screen custom view the page asks for, then
 * swaps it back. onShowCustomView has to run before onHideCustomView, and the three fields carry
 * the state between those two calls.
 */
package com.calberio.portal.daily;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calberio.portal.R;

class DailyArticleChromeClient extends WebChromeClient {
    private final DailyArticleDetailActivity activity;
    View customView;
    WebChromeClient.CustomViewCallback callback;
    View originalView;

    DailyArticleChromeClient(DailyArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The bar is made visible on every update, so a new load that follows a finished one shows
        // it again. At 100 it is hidden.
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            this.activity.progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // The container with id web_filechooser is removed from its parent and the custom view is
        // added to that same parent. addView appends it after the parent's other children.
        FrameLayout normalView = activity.findViewById(R.id.web_filechooser);
        ViewGroup parent = (ViewGroup) normalView.getParent();
        parent.removeView(normalView);
        parent.addView(view);
        this.customView = view;
        this.originalView = normalView;
        this.callback = callback;
    }

    @Override
    public void onHideCustomView() {
        // The callback is told first so the WebView learns the custom view is gone. It is then
        // cleared, so a second hide call skips this step.
        if (this.callback != null) {
            this.callback.onCustomViewHidden();
            this.callback = null;
        }
        // The saved container goes back into the custom view's parent and customView is cleared,
        // which makes repeated hides no-ops.
        if (this.customView != null) {
            ViewGroup parent = (ViewGroup) this.customView.getParent();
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
}
