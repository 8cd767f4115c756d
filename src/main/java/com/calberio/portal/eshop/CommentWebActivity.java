/*
 * Hosts a web page of review content whose title and address come from the launching Intent.
 * initViews must run before loadUrl because it assigns the WebView and installs its settings,
 * clients and the JavaScript bridge named imagelistner. Through that bridge the page can open a
 * photo viewer for a comma-separated list of image URLs. It can also open a nested instance of
 * this same activity for a review detail page.
 */
package com.calberio.portal.eshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utils.widget.ColorProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentWebActivity extends BaseActivity {
    private WebView webView;
    ColorProgressBar progressBar;

    private void initViews(){
        findViewById(R.id.btn_left).setOnClickListener(new CloseCommentWebClickListener(this));
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ColorProgressBar) findViewById(R.id.webview_progress_bar);
        initWebSettings();
    }

    private void initWebSettings(){
        WebSettings webSettings = webView.getSettings();
        //支持缩放
        webSettings.setSupportZoom(true);
        //是否使用广泛的视图模式
        webSettings.setUseWideViewPort(false);
        //内置缩放控件
        webSettings.setBuiltInZoomControls(true);
        //是否隐藏控制
        webSettings.setDisplayZoomControls(false);
        //缓存
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new CommentWebViewClient(this));
        webView.setWebChromeClient(new CommentWebChromeClient(this));
        // The bridge object is exposed to page scripts under the name imagelistner, and only its
        // @JavascriptInterface methods are callable from JavaScript.
        webView.addJavascriptInterface(new WebJsInterface(context, webView),"imagelistner");
    }

    public class WebJsInterface {

        final CommentWebActivity activity = CommentWebActivity.this;
        private Context context;
        WebView webView;
        public WebJsInterface (Context context ,WebView webView){
            this.context = context;
            this.webView = webView;
        }
        //做一系列web与android交互的接口
        @JavascriptInterface
        public void openImage (String index, String param) {
            //点击查看大图
            int myIndex = Integer.parseInt(index);
            if (param != null && param.length() != 0) {
                if (myIndex>= 0 && myIndex >= 0 && myIndex < param.length()) {
                    // param is split on commas into the URL list, so "a.jpg,b.jpg" with index "1"
                    // yields two URLs, and myIndex 1 is passed along with them.
                    String[] urls = param.split(",");
                    // Bridge methods are called on a WebView background thread, so the photo
                    // viewer is started through runOnUiThread.
                    runOnUiThread(new PhotoViewRunnable(this, myIndex, urls));
                }
            }
        }
        @JavascriptInterface
        public void goToCommentDetail(String data){
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The detail opens in a new instance of this activity, with the page's relative
                // url appended to a fixed base address; malformed JSON only prints a stack trace
                // and nothing opens.
                Intent intent = new Intent(CommentWebActivity.this.context,CommentWebActivity.class);
                intent.putExtra("title",getString(R.string.eshop_comment_reply_detail));
                intent.putExtra("url","https://app.eshop.example/" + jsonObject.optString("url"));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_web);
        initViews();
        TextView titleTv = (TextView) findViewById(R.id.navbar_top_title);
        titleTv.setText(getIntent().getStringExtra("title"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
