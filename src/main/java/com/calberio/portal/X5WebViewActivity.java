/*
 * Screen that shows either a url or inline html from its launching intent in an X5WebView under a
 * thin progress bar. onCreate reads the url and html extras and posts a WebViewReloadTask after
 * 100 ms. initWebView builds the layout, installs the routing and chrome clients, configures
 * settings and loads the content. newIntent builds the matching launch intent, and onDestroy tears
 * the view down. showPushDialog offers a push prompt whose close and confirm buttons go to
 * separate listeners.
 */
package com.calberio.portal;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.utils.CommonUtils;
import com.utils.X5WebView;
import com.utils.widget.ColorProgressBar;

public class X5WebViewActivity extends NavbarActivity {

    String url;
    String html;
    ColorProgressBar progressBar;
    X5WebView webView;

    /**
     * Call this only after onCreate has read url and html and after contentLayout exists, since
     * both are used here. Each call adds another column with a new web view.
     */
    final void initWebView() {
        webView = new X5WebView(this, null);

        progressBar = new ColorProgressBar(this, Color.parseColor("#63A5F3"));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The bar is 2 dp tall, converted to pixels for the current screen density.
        column.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 2.0F)));
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The column wraps its content in height inside the frame, while the web view asks to fill
        // the column.
        contentLayout.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView.setWebViewClient(new UrlRoutingWebViewClient(this));
        webView.setWebChromeClient(new FullscreenChromeClient(this));

        WebSettings webSetting = webView.getSettings();
        // The settings enable JavaScript, DOM storage, file access, geolocation and an app cache
        // kept in private app directories.
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private mode) creates the named directory under the app's data if
        // needed and returns it.
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setSupportZoom(false);
        webSetting.setDisplayZoomControls(false);
        // The sync manager must be created before getInstance is called, because getInstance fails
        // without it.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        // url takes priority when both extras are present; with neither, nothing is loaded.
        if (url != null) {
            webView.loadUrl(url);
        } else if (html != null) {
            webView.loadHtml(html);
        }
    }

    public void showPushDialog() {
        Dialog dialog = new Dialog(this, R.style.AwardDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_open_push, null);
        dialog.setContentView(contentView);
        // Touching outside closes the dialog without going through either listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        View dismissButton = contentView.findViewById(R.id.img_close);
        dismissButton.setOnClickListener(new WebViewDismissListener(this, dialog));
        View openButton = contentView.findViewById(R.id.certain_button);
        openButton.setOnClickListener(new WebViewAgreeClickListener(this, dialog));
        // After show, the dialog is given a 270 dp size, converted to pixels, and centre gravity
        // through the helper.
        CommonUtils.setDialogLayoutParams(dialog, this, CommonUtils.dpToPx(this, 270.0F), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be absent, in which case getStringExtra returns null, and initWebView
        // checks for that.
        url = getIntent().getStringExtra("url");
        html = getIntent().getStringExtra("html");

        Handler handler = new Handler();
        // The Handler is created on the main thread, so the task runs on the main looper after a
        // 100 ms delay instead of inline in onCreate.
        handler.postDelayed(new WebViewReloadTask(this), 100);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a view that was never built. Child views are removed before
        // destroy, and the reference is then cleared so the view can be released.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the launch intent. Pass null for whichever of url or html is not needed, since a
     * non-null url is loaded instead of html.
     */
    public static Intent newIntent(Context context, String title, String url, String html) {
        Intent intent = new Intent(context, X5WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("html", html);
        return intent;
    }
}
