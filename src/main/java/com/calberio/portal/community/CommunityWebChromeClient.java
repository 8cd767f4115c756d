/*
 * Links the class detail activity's WebView to that activity's progress bar and handles fullscreen
 * content by swapping views. onShowCustomView takes the page container out of its parent, puts the
 * given fullscreen view in its place, and stores both views and the callback. onHideCustomView
 * uses those fields to undo the swap and notify the callback, so it only restores anything after a
 * show. JavaScript alert and confirm dialogs use the default WebChromeClient handling.
 */
package com.calberio.portal.community;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.calberio.portal.R;

class CommunityWebChromeClient extends WebChromeClient {

    View originalView;
    private final ActivityClassDetailActivity activity;
    WebChromeClient.CustomViewCallback customViewCallback;
    View customView;

    CommunityWebChromeClient(ActivityClassDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onHideCustomView() {

        // The callback is nulled once it has been told, so a repeated hide does not notify it
        // twice.
        if (customViewCallback != null)

        {
            // Hide the custom view.
            customViewCallback.onCustomViewHidden();
            // Set the View's callback to null.
            customViewCallback = null;
        }

        // The original container goes back into the same parent that held the fullscreen view;
        // clearing customView makes a second hide do nothing.
        if (customView != null) {
            ViewGroup viewGroup = (ViewGroup) customView.getParent();
            viewGroup.removeView(customView);
            viewGroup.addView(originalView);
            customView = null;
        }

    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return super.onJsAlert(null, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return super.onJsConfirm(webView, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(progress);
        // The bar stays visible through every step below 100. For example, 40 shows 40% progress,
        // and 100 hides the bar.
        if (progress == 100) {

            activity.progressBar.setVisibility(View.GONE);

        }
        super.onProgressChanged(webView, progress);

    }

    @Override
    public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
        // Swap the page container for the fullscreen view
        FrameLayout main = (FrameLayout) activity.findViewById(R.id.web_filechooser);
        ViewGroup viewGroup = (ViewGroup) main.getParent();
        viewGroup.removeView(main);
        viewGroup.addView(paramView);

        // These fields are what onHideCustomView needs to reverse this swap.
        customView = paramView;
        originalView = main;
        customViewCallback = paramCustomViewCallback;
    }

}
