/*
 * Shows a web report in a WebView: onCreate binds the views, configures the WebView with
 * JavaScript, DOM storage and a bridge object, then loads the intent's URL with the user's token,
 * id and language appended. For one specific report page, the navbar's right text becomes an
 * export-record button. Page scripts can call the bridge to open a URL outside the WebView.
 */
package com.calberio.portal.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.ColorProgressBar;

public class ExportReportActivity extends BaseActivity{
    ColorProgressBar progressBar;
    protected WebView webView;
    private String reportUrl;

    private String reportTitle;

    private void loadReportUrl(){
        reportUrl = getIntent().getStringExtra("url");
        reportTitle = getIntent().getStringExtra("title");
        ((TextView)findViewById(R.id.navbar_top_title)).setText(reportTitle);
        // The check runs before the query string is appended, so it compares the bare URL from the
        // intent.
        if (reportUrl!=null&&reportUrl.equals("https://app.example/front/page/growing_process/growing_remit.html")) {
            TextView exportOrGoto = (TextView) findViewById(R.id.navbar_top_right_text);
            exportOrGoto.setVisibility(View.VISIBLE);
            exportOrGoto.setText(R.string.account_export_record);
            exportOrGoto.setOnClickListener(new ExportRecordClickListener(this));
        }
        // The parameters start with a question mark, so the intent URL is expected to carry no
        // query of its own.
        reportUrl += "?token=" + ApiClient.getInstance(this).getToken() + "&studentid="+ApiClient.getInstance(this).getCurrentUserId()+"&Accept-Language="+ApiClient.getInstance(this).getLanguageCode();
        webView.loadUrl(reportUrl);
    }
    private void bindViews() {
        progressBar = (ColorProgressBar) findViewById(R.id.webview_progress_bar);
        webView = (WebView) findViewById(R.id.webview_view);
    }

    private void configureWebView() {
        WebSettings ws = webView.getSettings();
        ws.setSupportZoom(true);// 是否支持缩放
        ws.setUseWideViewPort(false);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        ws.setAllowFileAccess(true);
        ws.setLoadWithOverviewMode(false);
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        // The cache is bypassed so each load fetches the report anew.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        /**
         添加支持Flash
         */
        ws.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new ReportWebViewClient(this));
        webView.setWebChromeClient(new ReportWebChromeClient(this));
        // Page scripts reach the bridge under the name imagelistner.
        webView.addJavascriptInterface(new DownloadBridge(context, webView), "imagelistner");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_report);
        bindViews();
        configureWebView();
        // Views must be bound and the WebView configured before the URL is loaded.
        loadReportUrl();
    }

    public class DownloadBridge {

        private Context context;

        WebView webView;

        public DownloadBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void downLoad(String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        }
    }
}
