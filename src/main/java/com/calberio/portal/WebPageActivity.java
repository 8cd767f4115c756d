/*
 * Fragment that shows a single web page. The title and URL are stored by showMaintenanceDialog and
 * setUrl; onCreate then inflates webview_layout, wires the back button, title and progress bar,
 * configures the WebView and loads the URL. Because all of this happens in onCreate, both setters
 * must be called before the fragment is created, or the title and the loaded URL are null.
 */
package com.calberio.portal;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.utils.widget.ColorProgressBar;

public class WebPageActivity extends BaseFragment {
    private String title;
    private String url;
    WebView webView;
    ColorProgressBar progressBar;

    public void showMaintenanceDialog(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is null when initLayout never ran, so the check avoids a NullPointerException
        // during destroy.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }

    private void initLayout() {
        // Inflated with a null parent, so the root view is not attached to any container at this
        // point.
        this.rootView = (ViewGroup) ViewGroup.inflate(this.hostActivity, R.layout.webview_layout, null);
        this.progressBar = (ColorProgressBar) this.rootView.findViewById(R.id.webview_progress_bar);
        this.rootView.findViewById(R.id.btn_left).setOnClickListener(new WebBackListener(this));
        TextView titleText = (TextView) this.rootView.findViewById(R.id.navbar_top_title);
        titleText.setText(this.title);
        initWebView();
        // The load comes last, after initWebView has installed both clients, so progress and
        // errors from the first page reach them.
        this.webView.loadUrl(this.url);
    }

    private void initWebView() {
        this.webView = (WebView) this.rootView.findViewById(R.id.webview_view);
        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(false);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends every load to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        this.webView.setWebViewClient(new WebViewErrorClient(this));
        this.webView.setWebChromeClient(new WebProgressClient(this));
    }
}
