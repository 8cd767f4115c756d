/*
 * Shows a payment web page: onCreate sets up a WebView and submits a MasterCard pay request
 * through ApiClient with this activity as callback, and onTaskResult loads the HTML from the reply
 * into the WebView. Page scripts call back into Java through the bridge registered as jsInterface,
 * where go_back closes the activity.
 */
package com.calberio.portal.Paymen;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.model.ApiClient;
import com.model.ApiTask;
import com.utils.widget.ColorProgressBar;

import java.net.URLDecoder;

import org.json.JSONObject;

public class DongYaWebActivity extends BaseActivity {
    private WebView webView;
    ColorProgressBar progressBar;
    private String checkoutHtml = "<html>\n    <head>\n        <script src=\"https://ap-gateway.mastercard.com/checkout/version/50/checkout.js\"\n                data-error=\"errorCallback\"\n                data-cancel=\"cancelCallback\">\n        </script>\n\n        <script type=\"text/javascript\">\n            function errorCallback(error) {\n                  console.log(JSON.stringify(error));\n                  alert('aa');\n            }\n            function cancelCallback() {\n                  console.log('Payment cancelled');\n                  alert('aa');\n            }\n\n            Checkout.configure({\n                merchant: 'YOUR_MERCHANT_ID',\n                order: {\n                    amount: function() {\n                        //Dynamic calculation of amount\n                        return 80 + 20+20;\n                    },\n                    currency: 'HKD',\n                    description: 'Ordered goods\u00c9\u00cc\u00c6\u00b7',\n                   id: '20190102122400001'\n                },\n                interaction: {\n                    merchant: {\n                        name: 'Your merchant name',\n                        address: {\n                            line1: '200 Sample St',\n                            line2: '1234 Example Town'            \n                        }    \n                    }\n                                                                }\n            });\n        </script>\n    </head>\n    <body>\n        ...\n        <input type=\"button\" value=\"Pay with Lightbox\" onclick=\"Checkout.showLightbox();\" />\n        <input type=\"button\" value=\"Pay with Payment Page\" onclick=\"Checkout.showPaymentPage();\" />\n        ...\n    </body>\n</html>";
    private void initViews() {
        this.webView = (WebView) findViewById(R.id.webView);
        progressBar = findViewById(R.id.webview_progress_bar);
        configWebView();
    }
    /**
     * JavaScript is enabled and caching is off, so each load goes to the network; page and chrome
     * events are handed to WebPageClient and DongYaWebChromeClient.
     */
    private void configWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Exposes JsBridge to page scripts as window.jsInterface; only its methods marked
        // @JavascriptInterface can be called from there.
        webView.addJavascriptInterface(new JsBridge(), "jsInterface");
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new DongYaWebChromeClient(this));
    }
    /**
     * Dialog id 1000 must match the removeDialog(DIALOG_LOADING) in onTaskResult, or the loading dialog
     * stays on screen.
     */
    private void submitPayment() {
        this.showLoadingDialog(DIALOG_LOADING);
        // Sends the request with fixed arguments; the reply comes back asynchronously and is
        // handled in onTaskResult under TaskType_MasterCard_Pay_Submit.
        ApiClient.getInstance(this).executeTask(ApiClient.buildMasterCardPaySubmitParams("10", "测试订单", "456761456", "", "", ""), this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_coupon_mastercard);
        // initViews must run before submitPayment so that webView is assigned by the time the
        // reply is loaded into it.
        initViews();
        submitPayment();
    }
    public class JsBridge {

        /**
         * Called from page JavaScript on a WebView background thread, not the UI thread; it closes
         * this activity.
         */
        @JavascriptInterface
        public void go_back() {
            finish();
        }

        @JavascriptInterface
        public void bang_ka() {

        }
    }
    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object result) {
        super.onTaskResult(taskType, result);
        // The loading dialog opened in submitPayment is removed for every result, error or not.
        this.removeDialog(DIALOG_LOADING);
        JSONObject resObj = null;
        // An Error result is shown in a message dialog and ends processing; a JSONObject result
        // goes on to the switch.
        if (result instanceof Error) {
            this.showMsgDialog(((Error) result).getMessage(), null, null);
            return;

        } else if (result instanceof JSONObject) {
            resObj = (JSONObject) result;
        }

        switch (taskType) {
            case TaskType_MasterCard_Pay_Submit:
                String html = resObj.optString("html");
                // URLDecoder turns percent escapes into characters and '+' into spaces, e.g.
                // "a%3Cb+c" becomes "a<b c".
                html = URLDecoder.decode(html);
                // With a null base URL the loaded page's origin is about:blank.
                webView.loadDataWithBaseURL(null,html, "text/html", "UTF-8", null);
                break;
            default:
                break;
        }
    }
}
