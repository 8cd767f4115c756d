/*
 * Displays one notice: the header is filled from the JSON in the data extra, and the body is a web
 * page loaded from the url extra. onCreate sets the layout, fills the title, date range, expired
 * marker and status marker, then sets up the WebView with JavaScript, DOM storage and no cache.
 * NoticeJsBridge is registered under the name imagelistner, and page calls to annunciate are
 * parsed as JSON and passed to the UI thread.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.utils.widget.ColorProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeWebActivity extends BaseActivity {

    protected WebView webView;

    ColorProgressBar progressBar;

    /**
     * Null until initViews parses the data extra; stays null when that extra is missing.
     */
    JSONObject noticeData;

    /**
     * 初始化视图
     */
    private void initViews() {
        this.progressBar = (ColorProgressBar) this.findViewById(R.id.webview_progress_bar);
        this.webView = (WebView) this.findViewById(R.id.webview_view);

        try {
            // Without a data extra the header views keep their layout defaults.
            if(getIntent().getStringExtra("data") == null)
                return;
            noticeData = new JSONObject(getIntent().getStringExtra("data"));

            TextView titleView = (TextView) findViewById(R.id.navbar_top_title);
            titleView.setText(noticeData.optString("title"));

            String startDate = noticeData.optString("start_date");
            String endDate = noticeData.optString("end_date");

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

            // Dates are parsed and formatted again, so only the leading yyyy-MM-dd part is shown;
            // if either fails to parse, the date view is left unchanged.
            try {
                Date start = dateFormat.parse(startDate);
                Date end = dateFormat.parse(endDate);

                String date = dateFormat.format(start) + getString(R.string.notice_to) + dateFormat.format(end);

                TextView startDateView = (TextView) findViewById(R.id.notice_start_date);
                startDateView.setText(date);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The expired marker shows only when end_date lies before today.
            if(isExpired(noticeData.optString("end_date"))){
                findViewById(R.id.notice_out_date).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.notice_out_date).setVisibility(View.GONE);
            }

            // notice_replenish is shown only for student_status 3.
            if(noticeData.optInt("student_status") == 3){
                findViewById(R.id.notice_replenish).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.notice_replenish).setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ui
     */
    private void initWebView() {
        WebSettings webSettings = this.webView.getSettings();

        webSettings.setSupportZoom(true);
        // Wide viewport and overview mode are off, so the page lays out at the WebView's width;
        // pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // LOAD_NO_CACHE loads the page from the network each time.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);


        this.webView.setWebViewClient(new NoticeWebViewClient(this));
        this.webView.setWebChromeClient(new NoticeWebChromeClient(this));
        // Page script reaches the bridge as window.imagelistner, and only its @JavascriptInterface
        // methods can be called.
        this.webView.addJavascriptInterface(new NoticeJsBridge(this.context, this.webView), "imagelistner");
    }

    /**
     * 判断是否过期，过期时间 结束时间
     */
    protected boolean isExpired(String deadline) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;

        try {
            Date endDate = df.parse(deadline);
            Date currentDate = df.parse(df.format(new Date()));

            if (currentDate.getTime() > endDate.getTime())
                result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_web);

        // initViews must run first, since initWebView uses the webView that it looks up.
        this.initViews();
        this.initWebView();

        String url = getIntent().getStringExtra("url");

        this.webView.loadUrl(url);
    }

    /**
     * js桥梁
     *
     */

    public class NoticeJsBridge {
        final NoticeWebActivity activity = NoticeWebActivity.this;

        private Context context;

        WebView webView;

        public NoticeJsBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        /**
         * WebView calls this on a background thread, so the parsed object is posted to the UI
         * thread; empty or invalid JSON messages are dropped.
         */
        @JavascriptInterface
        public void annunciate(final String msg) {
            if (!TextUtils.isEmpty(msg)) {
                try {
                    final JSONObject jsonObject = new JSONObject(msg);

                    runOnUiThread(new NoticeWebLinkRunnable(this, jsonObject));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
