/*
 * Shows a web page in a WebView, with the session token added to its URL, and lets the page open
 * the native GrowthTypeActivity through a JavaScript bridge. initViews wires the back button and
 * progress bar and then calls configWebView. configWebView turns on JavaScript, DOM storage, and
 * pinch zoom without on-screen controls, turns off caching, and registers the clients and the
 * bridge. onCreate then loads the page and records the entry event.
 */
package com.calberio.portal.community.growth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ColorProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

public class GrowthMoreWebActivity extends BaseActivity {

    private WebView webView;
    private ImageView backBtn;
    ColorProgressBar progressBar;

    private void initViews() {
        backBtn = (ImageView) findViewById(R.id.back_btn);
        backBtn.setBackground(DrawableUtils.allRoundedColorSelector(this, CommonUtils.dpToPx(this,50.0F), Color.parseColor("#55ffffff")));
        backBtn.setOnClickListener(new MoreWebBackClickListener(this));
        webView = (WebView)findViewById(R.id.webView);
        progressBar = (ColorProgressBar)findViewById(R.id.webview_progress_bar);
        configWebView();
    }

    private void configWebView() {
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(false);

        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the WebView cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new GrowthWebViewClient(this));
        webView.setWebChromeClient(new GrowthWebChromeClient(this));

        // Page scripts call the bridge under the name "imagelistner", e.g.
        // imagelistner.goToAppClass(json).
        webView.addJavascriptInterface(new JsBridge(context, webView), "imagelistner");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_more_web);

        initViews();

        // The URL is the "url" extra followed by "?token=" and the current token, e.g. ".../intro"
        // becomes ".../intro?token=<token>".
        webView.loadUrl(getIntent().getStringExtra("url")+"?token="+ ApiClient.getInstance(this).getToken());

        // The entry event is logged with the previous tab key, and only then is the key switched
        // to this page's key for later events.
        trackEvent(CalberioApp.defaultTabKey, "", "enter_growth_path_indroduce_h5", "");
        CalberioApp.defaultTabKey = "growth_path_indroduce_h5";
    }

    public class JsBridge {

        private Context context;

        WebView webView;

        public JsBridge(Context context, WebView webView) {
            this.context = context;
            this.webView = webView;
        }

        @JavascriptInterface
        public void goToAppClass(String content) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                Intent intent = new Intent(GrowthMoreWebActivity.this.context, GrowthTypeActivity.class);
                intent.putExtra("id", jsonObject.optString("tagClassGroupId"));
                intent.putExtra("nameZh", jsonObject.optString("tag_Class_NameZh"));
                intent.putExtra("nameEn", jsonObject.optString("tag_Class_NameEn"));
                GrowthMoreWebActivity.this.context.startActivity(intent);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
