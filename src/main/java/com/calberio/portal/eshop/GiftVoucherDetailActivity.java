/*
 * Shows a voucher detail page in a WebView, loading the URL from the "url" extra under a fixed
 * title. onCreate must look up the views, then configure the WebView with its settings, clients
 * and JavaScript bridge, and only then load the URL, so the page runs with that setup in place.
 * Page scripts reach the app through the bridge named "imagelistner": openImage starts a photo
 * preview, and goToUrl passes a link to openExternalUrl, which opens it in an outside browser.
 */
package com.calberio.portal.eshop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utils.DialogUtils;
import com.utils.widget.ColorProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftVoucherDetailActivity extends BaseActivity{
    private String title;
    protected WebView webView;
    private String url;
    ColorProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_voucher_detail);
        initViews();
        initWebView();
        initData();
    }


    private void initData() {
        url = getIntent().getStringExtra("url");
        title = getString(R.string.voucher_detail);
        ((TextView)findViewById(R.id.navbar_top_title)).setText(title);

        // The right navbar action is shown only for one specific hard-coded page, and it is wired
        // to ExportRecordClickListener.
        if("https://app.example/front/page/growing_process/growing_remit.html".equals(url)){
            TextView exportRecord = findViewById(R.id.navbar_top_right_text);
            exportRecord.setVisibility(View.VISIBLE);
            exportRecord.setText(R.string.account_export_record);
            exportRecord.setOnClickListener(new ExportRecordClickListener(this));
        }

        webView.loadUrl(url);
    }

    private void initViews() {
        //进度条初始化
        progressBar = ((ColorProgressBar)this.findViewById(R.id.webview_progress_bar));
        //webview初始化
         webView = (WebView) findViewById(R.id.webview_view);
    }

    //初始化webview
    private void initWebView() {
        WebSettings settinsg = webView.getSettings();
        settinsg.setSupportZoom(true); // 支持缩放
        settinsg.setUseWideViewPort(false);
        settinsg.setBuiltInZoomControls(true);
        settinsg.setDisplayZoomControls(false);// 隐藏缩放控件
        settinsg.setAllowFileAccess(true); // 允许访问文件
        settinsg.setLoadWithOverviewMode(false);
        settinsg.setDomStorageEnabled(true);
        settinsg.setJavaScriptEnabled(true); // 设置支持javascript脚本
        settinsg.setCacheMode(WebSettings.LOAD_NO_CACHE);// 缓存
        settinsg.setJavaScriptCanOpenWindowsAutomatically(true);
        settinsg.setPluginState(WebSettings.PluginState.ON);


        webView.setWebViewClient(new GiftVoucherWebViewClient(this));
        webView.setWebChromeClient(new GiftVoucherChromeClient(this));
        webView.addJavascriptInterface(new WebJsBridge(context, webView), "imagelistner");
    }

    public class WebJsBridge{

        final GiftVoucherDetailActivity activity = GiftVoucherDetailActivity.this;
        private Context context;
        WebView webView;
        public WebJsBridge(Context context, WebView webView){
            this.context = context;
            this.webView = webView;
        }

        /**
         * Receives an index string and a comma-separated URL list. Entries without "http" in them
         * get the fixed site base prepended, so "a/b.jpg" becomes that base plus "a/b.jpg". An
         * empty list or a negative index does nothing. The preview is posted to the UI thread
         * because bridge methods run on a WebView background thread.
         */
        @JavascriptInterface
        public void openImage(String _index, String _urls){
            int  index = Integer.parseInt(_index);
            if(_urls != null && _urls.length() != 0 && index >= 0){
                String [] urls = _urls.split(",");
                for(int i = 0 ; i < urls.length; i++){
                    String temp = urls[i];
                    if(!temp.contains("http")){
                        temp = "https://app.portal.example/" + temp;
                        urls[i] = temp;
                    }
                }
                GiftVoucherDetailActivity.this.runOnUiThread(new PhotoPreviewRunnable2(this, index, urls));
            }
        }

        /**
         * Expects JSON such as {"url": "..."}. Malformed JSON is only logged, and a missing url
         * becomes an empty string, which openExternalUrl rejects with a toast.
         */
        @JavascriptInterface
        public void goToUrl(String obj) {
            try {
                JSONObject jsonObject = new JSONObject(obj);
                openExternalUrl(jsonObject.optString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 调用外部浏览器打开连接
     */
    public void openExternalUrl(String url) {
        // Only http and https links are opened. If no activity handles the generic view intent,
        // the stock browser component is tried, and any failure there ends in a toast.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    // Only works if a browser is installed
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                    startActivity(intent);
                } catch (Exception ex) {
                    DialogUtils.showToastResource(R.string.payment_web_null);
                }
            }
        } else {
            DialogUtils.showToastResource(R.string.payment_link_null);
        }
    }
}
